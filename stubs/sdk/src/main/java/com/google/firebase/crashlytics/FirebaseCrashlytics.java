/*
 * Stand-in for Firebase Crashlytics: log lines and custom keys go to the device log
 * (tag "FirebaseCrashlytics"); no report leaves the device.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }
}
