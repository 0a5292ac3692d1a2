// Stand-in for Fetch 2 (com.tonyodev.fetch2core.Extras): string key/value data kept with a request.
package com.tonyodev.fetch2core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only key/value strings stored with a request and handed back on its download.
 */
public class Extras {
    private final Map<String, String> data;

    public Extras(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** Returns the value of key, or defaultValue when the key is absent or its value null. */
    public String getString(String key, String defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : value;
    }

    /** Parses the stored "true"/"false" text; an absent key gives defaultValue. */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
