/*
 * Builds the bulk event upload. getJson places the shared common block and the event array side by
 * side, and getUrlString fills the app id into the bulk URL format.
 */
package io.selvedex.sdk.model;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.request.ApiRequest2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload of queued events to the bulk event API.
 */
public final class EventRequest implements ApiRequest2 {
    public final SafeJSONObject common;
    public final JSONArray evts;
    public final String appId;

    public EventRequest(SafeJSONObject common, JSONArray evts, String appId) {
        this.common = common;
        this.evts = evts;
        this.appId = appId;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        // A JSONException is only logged, so the caller may get an object that lacks the keys not
        // yet put.
        try {
            json.put("common", common);
            json.put("evts", evts);
        } catch (JSONException e) {
            AbxLog.e(e, true);
        }
        return json;
    }

    @Override
    public String getUrlString() {
        return String.format(ApiUrls.eventBulkUrlFormat, appId);
    }
}
