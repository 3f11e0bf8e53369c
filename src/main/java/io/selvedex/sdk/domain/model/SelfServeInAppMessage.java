/*
 * Keeps a campaign id and its extra attributes as raw text, and parses that text into JSON only
 * when getExtAttr is called.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.text.StringUtils;
import io.selvedex.sdk.utils.CommonUtils;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfServeInAppMessage {
    @Nullable
    public final String campaignId;

    @Nullable
    public final String extAttrString;
    public SelfServeInAppMessage(@Nullable String campaignId, @Nullable String extAttr) {
        this.campaignId = campaignId;
        this.extAttrString = extAttr;
    }

    @Nullable
    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Never returns null. Null or empty text gives a new empty object, and text that fails to
     * parse is logged and also gives an empty object. Each call parses the text again, so changes
     * made to a returned object are not kept.
     */
    @Nullable
    public JSONObject getExtAttr() {
        JSONObject result = new JSONObject();
        if(CommonUtils.isNullOrEmpty(extAttrString)) {
            return result;
        }
        try {
            result = new JSONObject(extAttrString);
        } catch (JSONException e) {
            AbxLog.w(e, true);
        }
        return result;
    }

    @Override
    public String toString() {
        return StringUtils.join(new StringBuilder("{campaignId='").append(campaignId).append("', extAttrString='"), extAttrString, "'}");
    }
}
