/*
 * A link row that runs an extra callback after the usual link handling. Links starting with tel:
 * are marked as not external, and exceptions from the callback are logged instead of being passed
 * on.
 */
package app.ui.link

import android.view.View
import logging.Logger

class CallbackLinkItem(
    text: String,
    iconId: Int,
    externalLink: String,
    explanation: String? = null,
    private val callback: () -> Unit
) : LinkItem(text, iconId, externalLink, explanation, !externalLink.startsWith("tel:")) {
    override fun onClick(v: View) {
        super.onClick(v)
        try {
            callback()
        } catch (e: Exception) {
            Logger.logThrowable(e)
        }
    }
}
