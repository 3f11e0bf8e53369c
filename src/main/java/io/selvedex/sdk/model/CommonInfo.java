/*
 * Holds the app id and the app and device JSON blocks. getJson nests them under appkey, app_info
 * and device_info to form the common block of the requests.
 */
package io.selvedex.sdk.model;

import io.selvedex.sdk.config.SafeJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App and device block sent with every request.
 */
public final class CommonInfo {
    public final String appId;
    public final JSONObject appInfo;
    public final JSONObject deviceInfo;

    public CommonInfo(String appId, JSONObject appInfo, JSONObject deviceInfo) {
        this.appId = appId;
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Because this method declares JSONException, each request builder above wraps the call in a
     * try and logs any failure.
     */
    public JSONObject getJson() throws JSONException {
        SafeJSONObject json = new SafeJSONObject();
        json.put("appkey", appId);
        json.put("app_info", appInfo);
        json.put("device_info", deviceInfo);
        return json;
    }
}
