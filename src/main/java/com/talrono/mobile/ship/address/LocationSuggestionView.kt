/*
 * Renders one LocationListItem as a text row and colors the query where it first appears within
 * the city part. render stores the city length and address text, then highlights. setQuery
 * lowercases the query and re-highlights the current text. highlightColor stays 0 until
 * onFinishInflate loads it.
 */
package com.talrono.mobile.ship.address

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import com.talrono.mobile.R
import com.talrono.mobile.ship.address.domain.Location
import app.compat.ColorCompat
import ui.renderer.Renderer
import java.util.Locale

/**
 * Widget used to show location suggestions.
 */
class LocationSuggestionView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs),
    Renderer<LocationListItem> {

    private var highlightColor = 0
    /**
     * Number of leading characters eligible for highlighting, taken from the city's length.
     */
    private var cityLength = 0
    private var query: String? = null


    /**
     * Highlighting query part of address(string)
     */
    private fun highlightQuery() {
        val allText = text.toString()
        // Both text and query are lowercased with Locale.UK, so the match ignores case. A missing,
        // empty or absent query resets the text to plain, dropping earlier spans.
        val lowerCaseAllText = allText.lowercase(Locale.UK)
        val query = query
        if (query == null || query.isEmpty() || !lowerCaseAllText.contains(query)) {
            setText(allText)
            return
        }

        // adjust string to look nicer
        val s = SpannableString(allText)
        val queryLength = query.length
        var startIndex = 0
        var index = lowerCaseAllText.indexOf(query)

        // Only the first match is colored. The body moves startIndex past it, so the loop ends
        // after one pass. Example: "leeds, ls1", query "ee", cityLength 5: index 1 < 5, so
        // characters 1–2 are colored. With query "ls", index 7 ≥ 5, so nothing is colored.
        while (startIndex <= index && index < cityLength) {
            s.setSpan(
                ForegroundColorSpan(highlightColor),
                index,
                (index + queryLength),
                Spanned.SPAN_COMPOSING
            )
            startIndex = index + query.length
        }
        setText(s)
    }

    /**
     * Set the query used for highlighting and trigger highlight operation
     */
    fun setQuery(query: String) {
        this.query = query.lowercase(Locale.UK)
        highlightQuery()
    }

    /**
     * setup Location Label
     */
    override fun render(locationElement: LocationListItem) {
        val location: Location = locationElement.location
        val address: String = location.toString()

        // A null or empty city gives 0, so no match can be highlighted.
        this.cityLength = if (TextUtils.isEmpty(location.city)) 0 else location.city!!.length
        text = address
        highlightQuery()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.highlightColor = ColorCompat.getColor(context, R.color.grey_dark)
    }

    fun setIcon(@DrawableRes iconId: Int) {
        // Sets the icon as the start-side drawable at its intrinsic size, with no other compound
        // drawables.
        setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
    }

    override val view: View get() = this

}
