/*
 * Forwards the app's analytics calls to Firebase Analytics, logging each call at debug level
 * before passing it on; an instance is built once at startup and installed as the global
 * Analytics2 tracker.
 */
package com.talrono.mobile

import app.analytics.Analytics2
import android.app.Activity
import app.bindings.toBundle
import com.google.firebase.analytics.FirebaseAnalytics
import logging.Logger

class FirebaseTracker internal constructor(private val analytics: FirebaseAnalytics) : Analytics2.Tracker {

    override fun trackEvent(eventName: String, args: Map<String, Any?>) {
        Logger.debug("send firebase event $eventName -> $args")
        // Firebase takes event parameters as a Bundle, so the map is converted with toBundle
        // first.
        analytics.logEvent(eventName, args.toBundle())
    }

    override fun setUserProperty(key: String, value: String) {
        Logger.debug("set firebase property $key to $value")
        analytics.setUserProperty(key, value)
    }

    override fun trackScreenView(activity: Activity, screenName: String) {
        Logger.debug("set screen: $screenName")
        // Passing null as the class override leaves Firebase to record the screen under the
        // activity's own class.
        analytics.setCurrentScreen(activity, screenName, null)
    }
}
