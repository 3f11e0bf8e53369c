/*
 * Builds the DFN id request: the app and device JSON plus the request time, sent to the dfn-id
 * path under the event base URL.
 */
package io.selvedex.sdk.model;

import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.request.ApiRequest2;

import org.json.JSONObject;

/**
 * Request of the device's DFN id (answer: {"data":{"dfn_id":...}}).
 */
public final class DfnIdRequest implements ApiRequest2 {
    public final JSONObject appInfo;
    public final JSONObject deviceInfo;
    public final String requestDatetime;

    public DfnIdRequest(JSONObject appInfo, JSONObject deviceInfo, String requestDatetime) {
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
        this.requestDatetime = requestDatetime;
    }

    @Override
    public JSONObject getJson() {
        SafeJSONObject json = new SafeJSONObject();
        json.put("app_info", appInfo);
        json.put("device_info", deviceInfo);
        json.put("request_datetime", requestDatetime);
        return json;
    }

    @Override
    public String getUrlString() {
        // The path is joined to eventBaseUrl by plain concatenation, so the final URL is the base
        // followed directly by /api/v1/dfn-id.
        return ApiUrls.eventBaseUrl + "/api/v1/dfn-id";
    }
}
