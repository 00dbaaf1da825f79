/*
 * Stand-in for Firebase's FirebaseApp (the real SDK needs a Firebase project and reaches Google's
 * servers): it keeps the application context that the other Firebase stand-ins read.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: call FirebaseApp.initializeApp(Context) first");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
