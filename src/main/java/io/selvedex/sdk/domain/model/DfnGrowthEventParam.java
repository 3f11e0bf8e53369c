package io.selvedex.sdk.domain.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event attributes of an in-app message (its "ext_config"), added to its impression and click events.
 */
public final class DfnGrowthEventParam {
    public final JSONObject json;

    public DfnGrowthEventParam(JSONObject json) {
        this.json = json;
    }

    public static DfnGrowthEventParam fromJSON(String jsonString) throws JSONException {
        return new DfnGrowthEventParam(new JSONObject(jsonString));
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return String.valueOf(json);
    }
}
