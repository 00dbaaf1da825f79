/*
 * A list row with text, an icon and an optional explanation that runs a replaceable handler when
 * clicked. By default the handler opens externalLink with an ACTION_VIEW intent. It does nothing
 * when the link is empty and logs failures, such as when no app can handle the link.
 */
package app.ui.link

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import logging.Logger
import ui.renderer.ListItem

open class LinkItem(
    val text: String,
    val iconId: Int,
    private val externalLink: String = "",
    val explanation: String? = null,
    val isExternal: Boolean = false
) : ListItem {

    override val viewType = 9

    private var onClick: ((Context) -> Unit)? = {
        if (!TextUtils.isEmpty(externalLink))
            try {
                it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(externalLink)))
            } catch (e: Exception) {
                Logger.logError(e, "Couldn't open link")
            }
    }

    open fun onClick(v: View) {
        onClick?.invoke(v.context)
    }

    /**
     * Passing null turns the click action off, so onClick(View) then does nothing.
     */
    fun setOnClick(listener: ((Context) -> Unit)?) {
        onClick = listener
    }
}
