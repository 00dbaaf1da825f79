/*
 * Stand-in for Google Analytics' tracker: each hit, with the screen name set at the time, goes to
 * the device log (tag "GoogleAnalytics").
 */
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public final class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("GoogleAnalytics", trackingId + " screen=" + screenName + " " + hit);
    }
}
