/*
 * Wraps a ready-made View as a list item, and its view type 10 sends it to FrameAdapterDelegate.
 */
package ui.render

import android.view.View
import ui.renderer.ListItem

class ViewRenderable(val view: View) : ListItem {
    override val viewType: Int = 10
}
