/*
 * Wraps one DataRegistry value together with its key, priority, provider and persistence flag. The
 * value is stored as a string and the data type is copied from the key.
 */
package io.selvedex.sdk.preference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One value of the DataRegistry, kept as a string with the data type of its key.
 */
public final class PreferenceEntry {

    public static final class DataKeyException extends Exception {
    }

    public final PreferenceKey key;
    public final String value;
    public final int priority;
    public final String provider;
    public final boolean persistent;
    public final int dataType;

    public PreferenceEntry(PreferenceKey key, Object value, int priority, String provider, boolean persistent) {
        this.key = key;
        // Any value becomes its String.valueOf form, so 42 becomes "42"; null stays null.
        this.value = value == null ? null : String.valueOf(value);
        this.priority = priority;
        this.provider = provider;
        this.persistent = persistent;
        // A null key gives data type 0.
        this.dataType = key == null ? 0 : key.dataType;
    }

    public String getValueString() {
        return value;
    }

    /**
     * The value of a string key.
     */
    public String getValue() throws DataKeyException {
        // Any data type other than 1 throws, including entries built with a null key.
        if (dataType != 1) {
            throw new DataKeyException();
        }
        return value;
    }

    /**
     * Needs a non-null key; src_value is left out when the value is null.
     */
    public JSONObject getJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", key.code);
        if (value != null) {
            json.put("src_value", value);
        }
        json.put("priority", priority);
        json.put("provider", provider);
        json.put("is_persistence", persistent);
        return json;
    }
}
