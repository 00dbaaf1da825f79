/*
 * Stand-in for Firebase Instance ID: the push token of this installation is made on the device
 * (a random id) the first time it is asked for, and kept in the app's preferences, so it stays the
 * same across starts. No Firebase server is reached.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences preferences = context.getSharedPreferences("firebase-instance-id", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        String issuedToken = token;
        return Tasks.forResult(() -> issuedToken);
    }
}
