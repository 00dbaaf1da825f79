/*
 * Stand-in for Firebase Remote Config: no Firebase server exists on this host. The values are the
 * defaults the app sets, overridden by the active "remote" values. fetchAndActivate makes the values
 * of the properties file that the system property app.remoteConfig names (none without it) the
 * active ones, and completes with true when that changed them.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class FirebaseRemoteConfig {
    public static final String REMOTE_VALUES_PROPERTY = "app.remoteConfig";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        values.putAll(defaults);
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>();
        String path = System.getProperty(REMOTE_VALUES_PROPERTY);
        if (path != null) {
            Properties remote = new Properties();
            try (Reader reader = new FileReader(path)) {
                remote.load(reader);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
            for (String key : remote.stringPropertyNames()) {
                fetched.put(key, remote.getProperty(key));
            }
        }
        boolean changed = !fetched.equals(activated);
        activated.clear();
        activated.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        Object value = activated.containsKey(key) ? activated.get(key) : values.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
