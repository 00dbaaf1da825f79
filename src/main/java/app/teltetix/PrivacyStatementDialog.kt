/*
 * Shows the privacy statement with the customer-service privacy link embedded in its message and
 * lets the user accept or dismiss it. Accepting is passed to the presenter before the dialog
 * closes; cancelling only closes it, so nothing is recorded. The message view and both buttons are
 * looked up with !!, so the layout must contain all three ids.
 */
package app.teltetix

import android.content.Context
import android.content.res.Resources
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bindings.ResourceIds
import app.ui.BaseDialog
import app.util.HtmlLinkifier.fromHtmlWithLinks
import com.talrono.mobile.R
import com.talrono.mobile.general.customerservice.CustomerServiceDetails

class PrivacyStatementDialog(
  private val presenter: TeltetixHistoryPresenter,
  private val customerServiceDetails: CustomerServiceDetails?,
  private val resources: Resources,
  private val trackingEventForLinks: () -> Unit
) : BaseDialog() {
  override fun configure(builder: AlertDialog.Builder, context: Context) {
    builder.setView(R.layout.dialog_privacy_statement)
  }

  override fun onDialogCreated(dialog: AlertDialog) {
    super.onDialogCreated(dialog)
    val textView = dialog.findViewById<TextView>(ResourceIds.privacyMessageText)!!
    // With no customer service details or no privacyUri, an empty string is substituted into the
    // message.
    val url = customerServiceDetails?.privacyUri ?: ""
    val rawText = resources.getString(R.string.privacy_statement_dialog_message_top)
    val textWithUrl = String.format(rawText, url)
    textView.text = fromHtmlWithLinks(textWithUrl, trackingEventForLinks)
    // Without this movement method the link spans in the text do not respond to taps.
    textView.movementMethod = LinkMovementMethod.getInstance()
  }

  override fun showDialog(context: Context): AlertDialog? {
    return super.showDialog(context)?.also { dialog ->
      bindButtons(dialog)
    }
  }

  private fun bindButtons(dialog: AlertDialog) {
    dialog.findViewById<Button>(ResourceIds.privacyAcceptButton)!!.setOnClickListener { onPrivacyAccepted(dialog, it) }
    dialog.findViewById<TextView>(ResourceIds.privacyCancelText)!!.setOnClickListener { onDismissClicked(dialog, it) }
  }

  private fun onPrivacyAccepted(dialog: AlertDialog, view: View) {
    presenter.onPrivacyAccepted()
    dialog.dismiss()
  }

  private fun onDismissClicked(dialog: AlertDialog, view: View) {
    dialog.dismiss()
  }
}
