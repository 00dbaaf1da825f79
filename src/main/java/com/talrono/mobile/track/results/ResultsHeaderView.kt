package com.talrono.mobile.track.results

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.Analytics2
import app.bindings.ResourceIds
import app.ui.BaseDialog
import app.ui.CallbackDialog
import com.talrono.mobile.R

/**
 * Custom view that shows the number of search results and a button to reveal more information on duplicates.
 */
class ResultsHeaderView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * onFinishInflate is called explicitly so the click listener is attached when the view is
     * built in code. If XML inflation calls it again, the listener is only reassigned.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.results_header_view, this)
        onFinishInflate()
    }

    /**
     * Sets the number of results to show in the header
     * @param resultCount Count of results that matched the search query
     * @param duplicates True if we should show the duplication info button
     */
    fun setResultCount(resultCount: Int, duplicates: Boolean) {
        (findCachedView(ResourceIds.resultCountView) as TextView).text = resources.getQuantityString(R.plurals.resultHeader, resultCount, resultCount)
        (findCachedView(ResourceIds.duplicatesInfoButton) as ImageButton).visibility = if (duplicates) View.VISIBLE else View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (findCachedView(ResourceIds.duplicatesInfoButton) as ImageButton).setOnClickListener { onDuplicatesClick() }
    }

    /**
     * The click is logged before the dialog is shown, and a new dialog instance is created on
     * every click.
     */
    private fun onDuplicatesClick() {

        Analytics2.TrackEvents.ResultsTrackEvents.tooltipOpen()

        val duplicateDialog: BaseDialog = CallbackDialog(R.layout.dialog_track_duplicates)
        duplicateDialog.showDialog(context)
    }

    /**
     * Cached lookups never expire, so the header layout must not be re-inflated after the first
     * lookup.
     */
    fun findCachedView(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
}
