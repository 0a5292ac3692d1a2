// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: in-app defaults overridden by
// fetched values. The fetched values come from a flat JSON object (key -> value) in the file named
// by the system property "remoteconfig.file"; without the property only the defaults hold.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the defaults and the activated values. A value is read as a string: the activated value
 * if there is one, else the default, else "". The tasks it returns are already complete: the
 * fetch reads the file on the calling thread.
 */
public class FirebaseRemoteConfig {
    /** The system property naming the JSON file the fetch reads. */
    public static final String FILE_PROPERTY = "remoteconfig.file";
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private volatile Map<String, String> defaults = Collections.emptyMap();
    private volatile Map<String, String> activated = Collections.emptyMap();

    protected FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Values are fetched only when asked, so the minimum interval changes nothing here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Stores the defaults as strings: byte arrays decoded with the platform charset, everything
     * else through toString (a null value throws NullPointerException).
     */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : value.toString());
        }
        defaults = map;
        return Tasks.forResult(null);
    }

    /**
     * Reads the file named by "remoteconfig.file" and activates its values. The task holds true
     * when the activated values changed. Without the property nothing is fetched: activated values
     * are cleared and the task holds false. A missing or malformed file fails the task and keeps
     * the values activated before.
     */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            boolean changed = !activated.isEmpty();
            activated = Collections.emptyMap();
            return Tasks.forResult(changed);
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                map.put(key, value == JSONObject.NULL ? "" : value.toString());
            }
            boolean changed = !map.equals(activated);
            activated = map;
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseRemoteConfigException("Fetch failed: " + path, e));
        }
    }

    public String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }
}
