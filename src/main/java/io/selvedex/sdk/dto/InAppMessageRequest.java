/*
 * Builds the in-app message campaign request: the common app/device block, the client's checksum
 * and the user id, sent to the campaign URL.
 */
package io.selvedex.sdk.dto;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.model.CommonInfo;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.request.ApiRequest2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request of the in-app message campaigns; unchanged campaigns are answered by checksum.
 */
public final class InAppMessageRequest implements ApiRequest2 {
    public final CommonInfo commonInfo;
    public final String checksum;
    public final String userId;

    public InAppMessageRequest(CommonInfo commonInfo, String checksum, String userId) {
        this.commonInfo = commonInfo;
        this.checksum = checksum;
        this.userId = userId;
    }

    @Override
    public JSONObject getJson() {
        SafeJSONObject json = new SafeJSONObject();
        // If building the common block fails, the JSONException is logged and the request goes
        // with only checksum and user_id.
        try {
            json.put("common", commonInfo.getJson());
        } catch (JSONException e) {
            AbxLog.e(e, true);
        }
        json.put("checksum", checksum);
        json.put("user_id", userId);
        return json;
    }

    @Override
    public String getUrlString() {
        return ApiUrls.iamCampaignUrl;
    }
}
