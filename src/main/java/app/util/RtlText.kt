/*
 * Text helpers for styled first words and right-to-left layout. Spans split a string at its first
 * space, views are walked to force RTL text direction, and characters are classed as RTL.
 */
package app.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Locale

fun String.boldFirstWord(): CharSequence {
    val spannable = SpannableString(this)
    var endOfFirstWord: Int = this.indexOf(
        ' ',
        0,
        false)
    val length = this.length
    // With no space, the whole string is the first word and no second span is set.
    if (endOfFirstWord == -1) {
        endOfFirstWord = length
    }
    spannable.setSpan(
        CustomTypefaceSpan("serif",
            Typeface.DEFAULT_BOLD),
        0,
        endOfFirstWord,
        Spanned.SPAN_COMPOSING)
    // For "Hello world", 0..5 is bold and 6..11 is monospace, while the space itself stays
    // unstyled.
    if (endOfFirstWord < length) {
        spannable.setSpan(
            CustomTypefaceSpan("serif",
                Typeface.MONOSPACE),
            endOfFirstWord + 1,
            this.length,
            Spanned.SPAN_COMPOSING)
    }
    return spannable
}

fun View.applyRtl() {
    val context = this.context
    if (context.isRtl()) {
        applyRtlRecursive(this)
    }
}

/**
 * Only leaf TextViews are changed, and groups just recurse into their children.
 */
private fun applyRtlRecursive(view: View) {
    if (view is ViewGroup) {
        for (nestedView in view.childViews) {
            applyRtlRecursive(nestedView)
        }
    } else if (view is TextView) {
        view.setTextDirection(View.TEXT_DIRECTION_RTL)
    }
}

fun String.toUpperCaseBold(): CharSequence {
    val string = this.uppercase(Locale.ROOT)
    return string.boldFirstWord()
}

fun String.wrapLtr(): String {
    // Puts left-to-right marks on both ends.
    return "\u200E$this\u200E"
}

fun Char.isRtlChar() =
    (this in '\u0590'..'\u06FF')
        || this == '\u200F'
        || this == '\u202B'
        || this == '\u202E'
