/*
 * Builds an attribution result from either a ready result code or a server response body. A body
 * is parsed as JSON to fill the result, the attribution result string and the attribution data,
 * which is the whole response. Only result code 1 counts as success. Every other code, an empty
 * body or unparsable JSON leaves UNKNOWN_ERROR.
 */
package com.igaworks.v2.core.result;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.model.AttributionModel;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attribution of the app open: the server's "result" and "attribution_result" and the attribution data.
 */
public class GetAttributionDataResult extends ApiResult {

    public enum Result {
        HAS_ATTRIBUTION(1), UNKNOWN_ERROR(-1);

        private final int value;

        Result(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any value other than 1 maps to UNKNOWN_ERROR; for example, 0 and 2 both do.
         */
        static Result fromValue(int value) {
            return value == HAS_ATTRIBUTION.value ? HAS_ATTRIBUTION : UNKNOWN_ERROR;
        }
    }

    private Result result;
    private String attributionResult;
    /**
     * Starts as an empty object, so the getter never returns null, even when parsing fails.
     */
    private JSONObject attributionData = new JSONObject();

    public GetAttributionDataResult(int statusCode, int result) {
        this.statusCode = statusCode;
        this.result = Result.fromValue(result);
    }

    public GetAttributionDataResult(int statusCode, String responseBody) {
        this.statusCode = statusCode;
        this.result = Result.UNKNOWN_ERROR;
        if (CommonUtils.isNullOrEmpty(responseBody)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            // A missing result key reads as -1, which gives UNKNOWN_ERROR.
            result = Result.fromValue(json.optInt(AttributionModel.RESPONSE_RESULT, -1));
            attributionResult = json.optString(AttributionModel.RESPONSE_ATTRIBUTION_RESULT);
            // The whole parsed response becomes the attribution data, result fields included.
            attributionData = json;
        } catch (JSONException e) {
            AbxLog.w(e, false);
        }
    }

    public Result getResult() {
        return result;
    }

    public String getAttributionResult() {
        return attributionResult;
    }

    public JSONObject getAttributionData() {
        return attributionData;
    }

    @Override
    public boolean isSuccess() {
        return result == Result.HAS_ATTRIBUTION;
    }

    @Override
    public String toString() {
        return "GetAttributionDataResult{statusCode=" + statusCode + ", result=" + result + ", attributionResult='" + attributionResult + "'}";
    }
}
