/*
 * Stand-in for Firebase Analytics: events, user properties and screens go to the device log
 * (tag "FirebaseAnalytics") instead of Google's servers.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "event " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "user property " + name + "=" + value);
    }

    /**
     * Logs from any thread; Analytics ignores calls made off the main thread.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
        Log.d(TAG, "screen " + screenName + " (" + screenClass + ")");
    }
}
