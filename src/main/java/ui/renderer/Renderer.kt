/*
 * Puts a renderable of type T into the one view it exposes.
 */
package ui.renderer

import android.view.View

interface Renderer<in T : Renderable> {
    fun render(renderable: T)
    val view: View
}
