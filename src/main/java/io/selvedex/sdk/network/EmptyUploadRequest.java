/*
 * A do-nothing HttpRequest: each builder method ignores its argument and returns the same
 * instance, and each getter reports an empty request that failed.
 */
package io.selvedex.sdk.network;

import io.selvedex.sdk.dto.ActionHistoryApiModel;
import io.selvedex.sdk.request.ApiRequest2;

import java.util.HashMap;

import org.json.JSONObject;

public final class EmptyUploadRequest implements HttpRequest {

    @Override
    public HttpRequest withPath(String path) {
        return this;
    }

    @Override
    public HttpRequest withEncryption(final ActionHistoryApiModel actionHistoryApiModel) {
        return this;
    }

    @Override
    public HttpRequest withHeaders(ApiRequest2 request) {
        return this;
    }

    @Override
    public HttpRequest withParams(HashMap bodyParams) {
        return this;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public JSONObject getJson() {
        // Returns a fresh empty object on each call, never null, so handleResponse logs it as {}.
        return new JSONObject();
    }

    @Override
    public HttpMethod getType() {
        return HttpMethod.NONE;
    }

    /**
     * With all three checks false, UploadResponseHandler.handleResponse takes its last branch and
     * calls onFailure with code 0, and logResponse prints the header [NONE<-0] with an empty body.
     */
    @Override
    public boolean isResponseValid() {
        return false;
    }

    @Override
    public boolean isInvalidAppKey() {
        return false;
    }

    @Override
    public boolean isWrongAppKey() {
        return false;
    }
}
