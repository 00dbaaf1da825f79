/*
 * Hosts ShipmentDetailsView in an overlay and records analytics when it is opened from a
 * notification. onCreate reads the search flag, then, for intents in the fromNotification
 * category, parses the intent action into a ShipmentAction and tracks the matching event. Building
 * the view runs inside try, so a failure is only logged and leaves detailsView uninitialized.
 * finish checks that state before it reports the details as viewed.
 */
package com.talrono.mobile.track.details

import app.analytics.NotificationCallbacks
import android.os.Build
import android.os.Bundle
import app.base.OverlayActivity
import app.base.Navigation.ShipmentAction
import com.talrono.mobile.R
import logging.Logger
import app.util.getColorCompat

class ShipmentDetailsActivity : OverlayActivity() {

    private var openFromSearch: Boolean = false
    private var fromNotification: Boolean = false
    private var action = ShipmentAction.NONE
    private lateinit var detailsView: ShipmentDetailsView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openFromSearch = intent.getBooleanExtra(OPEN_FROM_SEARCH_EXTRA, false)
        if (intent.hasCategory("fromNotification")) {
            fromNotification = true
            // The action string must be the name of a ShipmentAction constant, and a null action
            // falls back to NONE.
            action = ShipmentAction.valueOf(intent.action ?: "NONE")
            when (action) {
                ShipmentAction.OPEN -> navigationHelper.trackEvent(NotificationCallbacks.NotificationAction.OPENED)
                ShipmentAction.DETAILS -> navigationHelper.trackEvent(NotificationCallbacks.NotificationAction.VIEW_DETAILS)
                ShipmentAction.SHARE -> navigationHelper.trackEvent(NotificationCallbacks.NotificationAction.SHARE)
                else -> {
                }
            }
        }
        try {
            // Window.statusBarColor is available only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = this.getColorCompat(R.color.orange_dark)
            }
            detailsView = ShipmentDetailsView(this)
            setOverlayContent(detailsView)
        } catch (e: Exception) {
            Logger.error(e, "can't open details view, intent: %s", intent)
        }
    }

    override fun finish() {
        // The guard skips tracking when view construction failed in onCreate.
        if (::detailsView.isInitialized) detailsView.presenter.trackDetailsViewed()
        super.finish()
    }

    override fun getAppBarLayoutRes() = 0

    companion object {
        private const val OPEN_FROM_SEARCH_EXTRA = "open-from-search"
    }
}
