/*
 * Sets a TextView's text from a styled string resource, turning each font=bold annotation into a
 * bold serif span over the same range.
 */
package app.util

import android.graphics.Typeface
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.widget.TextView

fun TextView.setAnnotatedText(textResId: Int) {
    // The cast needs a resource with markup, because unstyled text comes back as a String and
    // fails it.
    val text = this.context.getText(textResId) as SpannedString
    val annotations = text.getSpans(0, text.length, Annotation::class.java)
    val spannable = SpannableString(text)

    for (annotation in annotations) {
        if (annotation.key == "font") {

            when (annotation.value) {
                "bold" -> {
                    // Ranges are read from the original text, and the copy keeps the same indices.
                    spannable.setSpan(
                        CustomTypefaceSpan("serif",
                            Typeface.DEFAULT_BOLD),
                        text.getSpanStart(annotation),
                        text.getSpanEnd(annotation),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                else -> {
                }
            }
        }
    }

    this.text = spannable
}
