package io.selvedex.sdk.network;

import io.selvedex.sdk.dto.ActionHistoryApiModel;
import io.selvedex.sdk.request.ApiRequest2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A request that is sent when its answer is first read ({@link #getBody()} / {@link #getCode()}).
 */
public interface HttpRequest {

    enum HttpMethod {
        NONE(""), GET("GET"), POST("POST");

        public final String methodName;

        HttpMethod(String methodName) {
            this.methodName = methodName;
        }
    }

    /**
     * GET of the given URL.
     */
    HttpRequest withPath(String path);

    HttpRequest withEncryption(ActionHistoryApiModel actionHistoryApiModel);

    /**
     * POST of the request's JSON to the request's URL.
     */
    HttpRequest withHeaders(ApiRequest2 request);

    /**
     * Extra request headers.
     */
    HttpRequest withParams(HashMap bodyParams);

    int getCode();

    String getBody();

    String getUrl();

    JSONObject getJson();

    HttpMethod getType();

    boolean isResponseValid();

    boolean isInvalidAppKey();

    boolean isWrongAppKey();
}
