/*
 * Builds the body sent to the app's drworks URL: the DeviceIdentity JSON, a registration id, the
 * request type, the request time and a restart event. getUrlString inserts appKey into the drworks
 * URL format.
 */
package io.selvedex.sdk.model;

import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.dto.DeviceIdentity;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.request.ApiRequest2;

import org.json.JSONObject;

/**
 * Delete-data (request type 1) or restart (2, 3) request.
 */
public final class ApiRequest implements ApiRequest2 {
    public final DeviceIdentity deviceIdentity;
    /**
     * registrationId is sent at the top level, separately from the registration_id inside the
     * identity object.
     */
    public final String registrationId;
    public final int requestType;
    public final String requestDatetime;
    public final JSONObject restartEvent;
    public final String appKey;

    public ApiRequest(DeviceIdentity deviceIdentity, String registrationId, int requestType, String requestDatetime,
                      JSONObject restartEvent, String appKey) {
        this.deviceIdentity = deviceIdentity;
        this.registrationId = registrationId;
        this.requestType = requestType;
        this.requestDatetime = requestDatetime;
        this.restartEvent = restartEvent;
        this.appKey = appKey;
    }

    @Override
    public JSONObject getJson() {
        SafeJSONObject json = new SafeJSONObject();
        // The identity object is rebuilt from the DeviceIdentity on each getJson call.
        json.put("identity", deviceIdentity.getJson());
        json.put("registration_id", registrationId);
        // requestType is sent as a number and is not checked here; the class comment gives 1 for
        // delete and 2 or 3 for restart.
        json.put("request_type", (Object) requestType);
        json.put("request_datetime", requestDatetime);
        json.put("restart_event", restartEvent);
        return json;
    }

    @Override
    public String getUrlString() {
        return String.format(ApiUrls.drworksUrlFormat, appKey);
    }
}
