/*
 * Builds the login help dialog body. It inflates a layout, formats the about string with a site
 * URL argument, converts its HTML into clickable links through HtmlLinkifier, and sets the view on
 * the builder passed in.
 */
package com.talrono.mobile.login

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics2
import app.ui.BaseDialog
import app.util.HtmlLinkifier
import com.talrono.mobile.R

class HelpDialog : BaseDialog() {

    override fun configure(builder: AlertDialog.Builder, context: Context) {
        // With a null parent the root's layout params are not applied, and the dialog attaches the
        // view itself through setView.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_login_help, null)

        val aboutText = dialogView.findViewById<TextView>(R.id.text)
        val formatString = context.getString(R.string.mytnt_about_text, "http://shipping.example")
        // The lambda passed here fires the log-in tooltip's create-account event.
        aboutText.text = HtmlLinkifier.fromHtmlWithLinks(formatString) {
            Analytics2.AccountEvents.LogInEvents.tooltipClickCreate()
        }
        // Without LinkMovementMethod the link spans would render but not respond to taps.
        aboutText.movementMethod = LinkMovementMethod()
        builder.setView(dialogView)

    }
}
