/*
 * Shows one announcement's localized title and HTML text in an AlertDialog with its own theme.
 * configure supplies the layout, and onDialogCreated fills the views from the content once the
 * dialog exists.
 */
package announcement.ui

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.BaseDialog
import app.util.HtmlLinkifier.fromHtmlWithLinks
import com.talrono.mobile.R
import com.talrono.mobile.announcements.LocalizedContent

class AnnouncementDialog : BaseDialog {
    private val content: LocalizedContent

    constructor(content: LocalizedContent) {
        this.content = content
    }

    override fun configure(builder: AlertDialog.Builder, context: Context) {
        builder.setView(R.layout.announcement_dialog)
    }

    override fun onDialogCreated(dialog: AlertDialog) {
        dialog.findViewById<TextView>(R.id.title)?.text = content.title
        val message = dialog.findViewById<TextView>(R.id.message)
        if (message != null) {
            message.text = fromHtmlWithLinks(content.text)
            // Without this movement method, the links built by fromHtmlWithLinks are drawn but do
            // not respond to taps.
            message.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun getThemeResId(): Int = R.style.Theme_TNT_Dialog_Announcement
}
