/*
 * Hosts the search results screen inside the overlay activity, with its app bar titled from
 * searchresults_title. Callers build the launch intent with newIntent, which stores the query
 * under "extra-query". onCreate finishes the activity when that extra is absent. The results view
 * is attached once the window is attached.
 */
package com.talrono.mobile.track.results

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity
import com.talrono.mobile.R

internal class TrackResultsActivity : OverlayActivity() {
    override val appbarTitleId: Int
        get() = R.string.searchresults_title

    companion object IntentFactory {
        fun newIntent(context: Context, query: String): Intent {
            val intent = Intent(context, TrackResultsActivity::class.java)
            // The key must match the one read in onCreate, or the activity finishes at once.
            intent.putExtra("extra-query", query)
            return intent
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new SearchResultsView is created on each window attach.
        attachContentView(SearchResultsView(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.currentScreen = AnalyticsScreen.SEARCH_RESULTS

        // A missing query ends the activity; finish does not stop the rest of onCreate from
        // running.
        if (intent.getStringExtra("extra-query") == null) {
            finish()
        }
    }
}
