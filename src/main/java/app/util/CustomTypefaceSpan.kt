package app.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Draws and measures the spanned text with the given Typeface instead of looking one up by family.
 */
class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
