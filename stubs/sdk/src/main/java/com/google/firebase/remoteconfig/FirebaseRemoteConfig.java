/*
 * Stand-in for Firebase Remote Config: no remote source exists on this host, so the values are the
 * defaults the app sets; fetchAndActivate completes with false (nothing new activated).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values.putAll(defaults);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
