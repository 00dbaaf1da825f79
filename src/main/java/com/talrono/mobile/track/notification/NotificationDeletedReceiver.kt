/*
 * Records an analytics event marking a notification as dismissed whenever this receiver gets a
 * broadcast.
 */
package com.talrono.mobile.track.notification

import app.analytics.NotificationCallbacks
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talrono.mobile.TntApplication
import javax.inject.Inject
import logging.Logger

class NotificationDeletedReceiver : BroadcastReceiver() {

    @Inject
    lateinit var analytics: NotificationCallbacks

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        Logger.log("Notification deleted")
        (context?.applicationContext as TntApplication).appComponent.injectDeletedReceiver(this)
        analytics.trackEvent(NotificationCallbacks.NotificationAction.DISMISSED)
    }
}
