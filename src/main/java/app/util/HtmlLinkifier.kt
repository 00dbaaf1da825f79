/*
 * Turns an HTML string into styled text in which every link becomes a ClickableUrlSpan sharing one
 * optional callback.
 */
package app.util

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan

object HtmlLinkifier {
/**
 * Parses HTML and replaces the links in it with [ClickableUrlSpan]s
 */
fun fromHtmlWithLinks(
        text: String, callback: (() -> Unit)? = null
): Spanned {
    // Android N and later take the legacy mode flag; older releases only have the one-argument
    // form.
    @Suppress("DEPRECATION")
    val parsed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(
                text,
                Html.FROM_HTML_MODE_LEGACY
        )
    } else {
        Html.fromHtml(text)
    }
    val strBuilder = SpannableString(parsed)
    for (span in strBuilder.getSpans(0, parsed.length, URLSpan::class.java)) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        // The new span gets the old span's start and end, so each link keeps its range.
        strBuilder.removeSpan(span)
        val url = span.url
        val linkSpan = ClickableUrlSpan(url, callback)
        strBuilder.setSpan(linkSpan, start, end, 0)
    }

    return strBuilder
}
}
