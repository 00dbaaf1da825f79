package com.talrono.mobile.track.details

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import logging.Logger
import app.util.HtmlLinkifier
import java.util.Locale

/**
 * Inserts the contact link into this text view. Optional [onLinkClicked] callback is passed on together with the link.
 * [textId] string resource has to have part `%1$s` (placeholder for contact url string).
 */
fun TextView.setContactLinkText(@StringRes textId: Int, onLinkClicked: (() -> Unit)? = null) {

    // Lowercased with Locale.US so the result does not depend on device casing rules. "GB" becomes
    // "gb".
    val url = Locale.getDefault().country.toLowerCase(Locale.US).let { country -> "http://www.courier.example/$country/contact" }
    Logger.log(url)
    val text = context.resources.getString(textId, url)
    this.text = HtmlLinkifier.fromHtmlWithLinks(text, onLinkClicked)
    // Without LinkMovementMethod the links would not respond to taps.
    movementMethod = LinkMovementMethod.getInstance()

}
