/*
 * Holds the subscription flags returned for a user, one field for each notification kind and
 * channel, together with the status code, result code and message. One constructor fills every
 * flag with UNDEFINED from given codes. The other parses a JSON response body, mapping each "abx:"
 * property string through getSubscriptionTypeByValue. toString lists all fields for logging.
 */
package com.igaworks.v2.core.result;

import io.selvedex.sdk.text.StringUtils;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.domain.model.SubscriptionStatus;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Getter;

@Getter
public class GetSubscriptionStatusResult extends SubscriptionStatusResult {
    private SubscriptionStatus.Type informativeNotificationFlag;
    private SubscriptionStatus.Type marketingNotificationFlagForPushChannel;
    private SubscriptionStatus.Type marketingNotificationFlagForSmsChannel;
    private SubscriptionStatus.Type marketingNotificationFlagForKakaoChannel;
    private SubscriptionStatus.Type marketingNotificationFlag;
    private SubscriptionStatus.Type marketingNotificationAtNightFlag;
    private SubscriptionStatus.Type marketingNotificationAtNightFlagForPushChannel;
    private SubscriptionStatus.Type marketingNotificationAtNightFlagForSmsChannel;
    private SubscriptionStatus.Type marketingNotificationAtNightFlagForKakaoChannel;

    /**
     * Used when no body is parsed: both codes come from the caller and every flag starts as
     * UNDEFINED, so getters never return null here.
     */
    public GetSubscriptionStatusResult(int statusCode, int result_code){
        this.statusCode = statusCode;
        this.result_code = result_code;
        informativeNotificationFlag = SubscriptionStatus.Type.UNDEFINED;
        marketingNotificationFlagForPushChannel = SubscriptionStatus.Type.UNDEFINED;
        marketingNotificationFlagForSmsChannel = SubscriptionStatus.Type.UNDEFINED;
        marketingNotificationFlagForKakaoChannel = SubscriptionStatus.Type.UNDEFINED;
        marketingNotificationFlag = SubscriptionStatus.Type.UNDEFINED;
        marketingNotificationAtNightFlag = SubscriptionStatus.Type.UNDEFINED;
        marketingNotificationAtNightFlagForPushChannel = SubscriptionStatus.Type.UNDEFINED;
        marketingNotificationAtNightFlagForSmsChannel =  SubscriptionStatus.Type.UNDEFINED;
        marketingNotificationAtNightFlagForKakaoChannel =  SubscriptionStatus.Type.UNDEFINED;
    }

    /**
     * Only statusCode is set before parsing, so the flag fields are not preset to UNDEFINED on
     * this path.
     */
    public GetSubscriptionStatusResult(int statusCode, String responseBody)
    {
        this.statusCode = statusCode;

        // With a null or empty body the object keeps only statusCode; result_code, result_msg and
        // every flag stay at their Java defaults (0 or null).
        if(CommonUtils.isNullOrEmpty(responseBody)){
            return;
        }

        try {
            SafeJSONObject responseObj = new SafeJSONObject(responseBody);

            // result_code and result_msg are read before result_data, so they are kept even if the
            // nested objects are absent and parsing stops below.
            result_code = responseObj.optInt("result_code");
            result_msg = responseObj.optString("result_msg");

            JSONObject resultDataObj = responseObj.getJSONObject("result_data");
            // JSONObject.getJSONObject throws JSONException when "properties" is missing, which
            // skips all flag assignments and goes to the catch.
            JSONObject properties  = resultDataObj.getJSONObject("properties");
            // A property missing from "properties" reaches the mapper as an empty string, since
            // org.json optString defaults to "".
            informativeNotificationFlag = getSubscriptionTypeByValue(properties.optString("abx:info_flag"));
            marketingNotificationFlagForPushChannel = getSubscriptionTypeByValue(properties.optString("abx:mkt_push_flag"));
            marketingNotificationFlagForSmsChannel = getSubscriptionTypeByValue(properties.optString("abx:mkt_sms_flag"));
            marketingNotificationFlagForKakaoChannel = getSubscriptionTypeByValue(properties.optString("abx:mkt_kakao_flag"));
            marketingNotificationFlag = getSubscriptionTypeByValue(properties.optString("abx:mkt_flag"));
            marketingNotificationAtNightFlag = getSubscriptionTypeByValue(properties.optString("abx:night_flag"));
            marketingNotificationAtNightFlagForPushChannel = getSubscriptionTypeByValue(properties.optString("abx:night_push_flag"));
            marketingNotificationAtNightFlagForSmsChannel = getSubscriptionTypeByValue(properties.optString("abx:night_sms_flag"));
            marketingNotificationAtNightFlagForKakaoChannel = getSubscriptionTypeByValue(properties.optString("abx:night_kakao_flag"));

        } catch (JSONException e) {
            // The exception is logged and not rethrown, so the caller still gets an object with
            // whatever fields were set before the failure.
            AbxLog.w(e, false);
        }
    }

    @Override
    public String toString() {
        // result_msg and the closing text are passed to join as separate parts rather than
        // appended to the builder.
        return StringUtils.join(new StringBuilder("GetSubscriptionStatusResult{statusCode=").append(statusCode)
                .append(", informativeNotificationFlag=").append(informativeNotificationFlag)
                .append(", marketingNotificationFlag=").append(marketingNotificationFlag)
                .append(", marketingNotificationFlagForPushChannel=").append(marketingNotificationFlagForPushChannel)
                .append(", marketingNotificationFlagForSmsChannel=").append(marketingNotificationFlagForSmsChannel)
                .append(", marketingNotificationFlagForKakaoChannel=").append(marketingNotificationFlagForKakaoChannel)
                .append(", marketingNotificationAtNightFlag=").append(marketingNotificationAtNightFlag)
                .append(", marketingNotificationAtNightFlagForPushChannel=")
                .append(marketingNotificationAtNightFlagForPushChannel)
                .append(", marketingNotificationAtNightFlagForSmsChannel=")
                .append(marketingNotificationAtNightFlagForSmsChannel)
                .append(", marketingNotificationAtNightFlagForKakaoChannel=")
                .append(marketingNotificationAtNightFlagForKakaoChannel).append(", result_code=").append(result_code)
                .append(", result_msg='"), result_msg, "'}");
    }
}
