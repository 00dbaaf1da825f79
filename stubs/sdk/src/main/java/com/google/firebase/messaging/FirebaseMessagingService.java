/*
 * Stand-in for Firebase Cloud Messaging's service: the app's subclass receives pushes in
 * onMessageReceived and new tokens in onNewToken; on this host pushes are handed to it directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
