// Stand-in for the Mux Data core SDK (not served by a registry): the key/value store behind each data model.
package com.mux.stats.sdk.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseQueryData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    protected Object get(String key) {
        return values.get(key);
    }

    protected void put(String key, Object value) {
        if (value == null) values.remove(key);
        else values.put(key, value);
    }

    public Map<String, Object> getValues() {
        return new LinkedHashMap<>(values);
    }
}
