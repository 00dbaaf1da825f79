package ui.render

import android.view.View
import ui.renderer.ListItem

/**
 * A section header: its text and, when both are given, a button with its click handler.
 */
class HeaderRenderable(
    val text: String,
    val buttonText: String? = null,
    onClick: ((View) -> Unit)? = null
) : ListItem {
    val buttonClickListener: ((View) -> Unit)? = onClick

    /**
     * Same value as HeaderAdapterDelegate.viewType.
     */
    override val viewType: Int = 2
}
