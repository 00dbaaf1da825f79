/*
 * Holds a user-facing message formatted from a string resource and turned into a Spanned with
 * links, plus a user-error flag and optional disclaimer; both constructors leave header null.
 */
package app.ui

import android.content.Context
import android.text.Spanned
import android.view.View
import app.util.HtmlLinkifier

class UiMessage {
    val userError: Boolean
    val header: String?
    val message: Spanned
    val disclaimer: String?

    constructor(
        context: Context,
        isUserError: Boolean,
        disclaimer: String?,
        messageId: Int,
        vararg messageArgs: Any
    ) {
        userError = isUserError
        header = null
        this.message = HtmlLinkifier.fromHtmlWithLinks(context.getString(messageId, *messageArgs))
        this.disclaimer = disclaimer
    }

    /**
     * The spread operator forwards each vararg as a separate format argument, not as one array.
     */
    constructor(
        context: Context,
        isUserError: Boolean,
        messageId: Int, vararg messageArgs: Any
    ) : this(
        context,
        isUserError,
        null,
        messageId,
        *messageArgs
    )

    interface ClickListener {
        fun onClick(view: View)
    }
}
