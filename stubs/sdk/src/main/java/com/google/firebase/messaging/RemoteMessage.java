/*
 * Stand-in for Firebase Cloud Messaging's message: built from the Bundle a push delivers; its data
 * is every string entry of that Bundle.
 */
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }
}
