/*
 * Builds the server deletion request for action history. getJson sends the common app/device
 * block, the history id and a timestamp. getUrlString chooses a user or device URL template and
 * fills it with the app key and identifier.
 */
package io.selvedex.sdk.dto;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.domain.model.ActionHistoryIdType;
import io.selvedex.sdk.model.CommonInfo;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.request.ApiRequest2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletion on the server of one action history entry (historyId) or of all entries (historyId null) of a device or user.
 */
public final class ActionHistoryApiModel implements ApiRequest2 {
    public final ActionHistoryIdType idType;
    public final String appKey;
    public final String identifier;
    public final String historyId;
    public final long timestamp;
    public final CommonInfo commonInfo;

    public ActionHistoryApiModel(ActionHistoryIdType idType, String appKey, String identifier, String historyId,
                                 long timestamp, CommonInfo commonInfo) {
        this.idType = idType;
        this.appKey = appKey;
        this.identifier = identifier;
        this.historyId = historyId;
        this.timestamp = timestamp;
        this.commonInfo = commonInfo;
    }

    @Override
    public JSONObject getJson() {
        SafeJSONObject json = new SafeJSONObject();
        // If building the common block throws a JSONException, the error is logged and the key is
        // left out, and the request still goes with history_id and timestamp.
        try {
            json.put("common", commonInfo.getJson());
        } catch (JSONException e) {
            AbxLog.e(e, true);
        }
        json.put("history_id", historyId);
        // The cast to Object selects the Object overload of put, which boxes the long as a Long.
        json.put("timestamp", (Object) timestamp);
        return json;
    }

    @Override
    public String getUrlString() {
        // Any idType other than USER_ID, including null, uses the device format. String.format
        // fills the chosen format's placeholders with appKey and then identifier.
        String format = idType == ActionHistoryIdType.USER_ID ? ApiUrls.actionHistoryUserUrlFormat : ApiUrls.actionHistoryDeviceUrlFormat;
        return String.format(format, appKey, identifier);
    }
}
