/*
 * Pairs a map of user property values with the id of the snapshot it came from.
 */
package io.selvedex.sdk.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Snapshot of the user properties (values carry their type prefix).
 */
public final class UserProperties {
    public final HashMap<String, Object> properties;
    public final String snapshotId;

    public UserProperties(HashMap<String, Object> properties, String snapshotId) {
        this.properties = properties;
        this.snapshotId = snapshotId;
    }

    /**
     * Copies each entry into a new JSONObject. With org.json a null value removes the key, so
     * properties holding null are left out.
     */
    public JSONObject getJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
