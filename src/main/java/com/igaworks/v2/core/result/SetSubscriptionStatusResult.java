/*
 * Builds a subscription status result from a status code plus either a ready result code or a
 * response body, whose result_code and result_msg are read as JSON.
 */
package com.igaworks.v2.core.result;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;

public class SetSubscriptionStatusResult extends SubscriptionStatusResult {

    public SetSubscriptionStatusResult(int statusCode, int resultCode) {
        this.statusCode = statusCode;
        this.result_code = resultCode;
    }

    public SetSubscriptionStatusResult(int statusCode, String responseBody) {
        this.statusCode = statusCode;
        // With an empty body, or with unparsable JSON, result_code and result_msg keep their
        // previous values and the failure is only logged.
        if (CommonUtils.isNullOrEmpty(responseBody)) {
            return;
        }
        try {
            SafeJSONObject responseObj = new SafeJSONObject(responseBody);
            result_code = responseObj.optInt("result_code");
            result_msg = responseObj.optString("result_msg");
        } catch (JSONException e) {
            AbxLog.w(e, false);
        }
    }

    @Override
    public String toString() {
        return "SetSubscriptionStatusResult{statusCode=" + statusCode + ", result_code=" + result_code + ", result_msg='" + result_msg + "'}";
    }
}
