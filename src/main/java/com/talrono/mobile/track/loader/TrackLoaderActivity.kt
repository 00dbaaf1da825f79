/*
 * Hosts a HappyLoaderView as the content of an overlay screen. The loader is created in onCreate,
 * its rotation stops in onPause, and showInitialContent runs again on every onResume. The
 * companion builds the Intent that opens this screen for a SearchQuery.
 */
package com.talrono.mobile.track.loader

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.OverlayActivity
import app.intent.HappyLoaderView
import app.intent.toIntent
import com.talrono.mobile.R
import com.talrono.mobile.track.domain.SearchQuery

open class TrackLoaderActivity : OverlayActivity() {

    lateinit var loader: HappyLoaderView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loader = HappyLoaderView(this)
        attachContentView(loader)
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun onPause() {
        super.onPause()
        loader.stopRotation()
    }

    override fun onResume() {
        super.onResume()
        loader.showInitialContent()
    }

    /**
     * Only views that are found get stored, so a missing id is looked up again on every call,
     * while a found view is reused for the life of the activity.
     */
    fun findViewCached(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    override val appbarTitleId: Int get() {
        return R.string.searchresults_title
    }

    companion object Launcher {
        fun newIntent(context: Context, searchQuery: SearchQuery): Intent {
            val intent = searchQuery.toIntent()

            intent.component = ComponentName(context, TrackLoaderActivity::class.java)

            return intent
        }

    }
}
