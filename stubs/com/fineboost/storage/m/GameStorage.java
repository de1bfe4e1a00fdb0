package com.fineboost.storage.m;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the com.fineboost SDK's archive, which is not served: string values by key.
 */
public class GameStorage {
    private final Map<String, String> values = new HashMap<>();

    public GameStorage() {
    }

    /** A copy, as the cloud hands over its own. */
    public GameStorage(GameStorage other) {
        values.putAll(other.values);
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void setStringValue(String key, String value) {
        values.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameStorage && values.equals(((GameStorage) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
