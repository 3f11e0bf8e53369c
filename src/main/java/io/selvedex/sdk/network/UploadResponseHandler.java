/*
 * Routes the outcome of an HttpRequest to an UploadCallback together with a fixed param, such as
 * the DataRegistry that the callbacks above cast it to. handleResponse logs the request and
 * response and calls onSuccess or onFailure once. handleResponseWithRetry does the same but may
 * schedule a RetryTask instead, keeping retryCount and retryTask on this instance between
 * attempts. logResponse and isErrorResponse are helpers shared by both paths.
 */
package io.selvedex.sdk.network;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadResponseHandler<Param> {
    public final UploadCallback<Param> callback;
    /**
     * Passed unchanged to every callback call as its data argument.
     */
    public final Param param;

    public interface UploadCallback<Param> {
        void onSuccess(String responseString, int responseCode, Param data);

        void onFailure(int responseCode, Param data);
    }

    public UploadResponseHandler(final UploadCallback<Param> callback, final Param param) {
        this.param = param;
        this.callback = callback;
    }

    /**
     * Null or empty text counts as an error; otherwise only an integer result below zero does.
     * {"result":-1} is an error, while {"result":0}, a body without result, or text that cannot be
     * parsed (which is logged) is not.
     */
    public static boolean isErrorResponse(final String response) {
        if (CommonUtils.isNullOrEmpty(response)) {
            return true;
        }

        try {
            final JSONObject json = new JSONObject(response);
            if (!json.has("result")) {
                return false;
            }

            final int result = json.getInt("result");

            return result < 0;
        } catch (JSONException e) {
            AbxLog.w("parsing failed. response: " + response, e, true);
        }

        return false;
    }

    public void handleResponse(final HttpRequest httpRequest) {
        final StringBuilder sb = new StringBuilder();
        // Logs the request as [TYPE->] URL, followed by its JSON indented by one space.
        sb.append("[").append(httpRequest.getType()).append("->] ").append(httpRequest.getUrl());
        if (httpRequest.getJson() != null) {
            sb.append("\n");
            try {
                sb.append(httpRequest.getJson().toString(1));
            } catch (JSONException e) {
                AbxLog.w(e, true);
            }
        }

        AbxLog.i(sb.toString(), true);

        String responseData;
        // If reading the body throws, the method logs it and returns, and neither callback runs.
        try {
            responseData = httpRequest.getBody();
        } catch (Exception e) {
            AbxLog.e(e, true);
            return;
        }

        logResponse(httpRequest, responseData);

        // The checks run in this order, so a request flagged both valid and wrong-key counts as a
        // success; each other branch calls onFailure with the request's code.
        if (httpRequest.isResponseValid()) {
            callback.onSuccess(responseData, httpRequest.getCode(), param);
        } else if (httpRequest.isWrongAppKey()) {
            AbxLog.w("Warning!! :: wrong appkey : " + responseData, true);

            callback.onFailure(httpRequest.getCode(), param);
        } else if (httpRequest.isInvalidAppKey()) {
            AbxLog.w("Warning!! :: Appkey is not valid. " + responseData, true);
            AbxLog.w("Broken connection to AdBrixRm. Skip retry uploading events. " + responseData, true);
            callback.onFailure(httpRequest.getCode(), param);
        } else {
            AbxLog.d("Broken connection to AdBrixRm. Skip retry uploading events. " + responseData, true);
            callback.onFailure(httpRequest.getCode(), param);
        }
    }

    /**
     * Shared across attempts of handleResponseWithRetry; here it is only compared with 3 and reset
     * to 0 after the last failure.
     */
    public int retryCount = 0;
    /**
     * Holds the most recently scheduled retry; each new schedule replaces it.
     */
    public RetryTask retryTask;

    /**
     * With isGDPRAction set, a valid response still fails when isErrorResponse finds a negative
     * result; a valid response to any other request goes straight to onSuccess.
     */
    public void handleResponseWithRetry(final HttpRequest httpRequest, final boolean isGDPRAction) {
        final StringBuilder sb = new StringBuilder();
        sb.append("[").append(httpRequest.getType()).append("->] ").append(httpRequest.getUrl());
        if (httpRequest.getJson() != null) {
            sb.append("\n");
            try {
                sb.append(httpRequest.getJson().toString(1));
            } catch (JSONException e) {
                AbxLog.w(e, true);
            }
        }

        AbxLog.i(sb.toString(), true);

        String responseData;
        try {
            responseData = httpRequest.getBody();
        } catch (Exception e) {
            AbxLog.e(e, true);
            return;
        }

        logResponse(httpRequest, responseData);

        // Failed attempts are retried one second later, at most three times
        if (httpRequest.isResponseValid()) {
            if (isGDPRAction) {
                if (isErrorResponse(responseData)) {
                    if (retryCount >= 3) {
                        AbxLog.d("[RETRY] failed. Skip retry uploading events. " + httpRequest.getUrl(), true);
                        callback.onFailure(httpRequest.getCode(), param);
                        retryCount = 0;
                    } else {
                        // Each retry gets a new Timer and a RetryTask holding this handler and the
                        // same request; the GDPR flag is passed as true because only GDPR actions
                        // reach this branch.
                        retryTask = new RetryTask(this, httpRequest, true);
                        new Timer().schedule(retryTask, 1000L);
                    }
                } else {
                    callback.onSuccess(responseData, httpRequest.getCode(), param);
                }
            } else {
                callback.onSuccess(responseData, httpRequest.getCode(), param);
            }
        } else if (httpRequest.isWrongAppKey()) {
            AbxLog.w("Warning!! :: wrong appkey : " + responseData, true);

            // Wrong-key responses are retried for GDPR and other requests alike, with isGDPRAction
            // passed through; the invalid-key and other failures below are not retried.
            if (retryCount >= 3) {
                AbxLog.d("[RETRY] failed. Skip retry uploading events. " + httpRequest.getUrl(), true);
                callback.onFailure(httpRequest.getCode(), param);
                retryCount = 0;
            } else {
                retryTask = new RetryTask(this, httpRequest, isGDPRAction);
                new Timer().schedule(retryTask, 1000L);
            }
        } else if (httpRequest.isInvalidAppKey()) {
            AbxLog.w("Warning!! :: Appkey is not valid. " + responseData, true);
            AbxLog.d("Broken connection to AdBrixRm. Skip retry uploading events. " + responseData, true);
            callback.onFailure(httpRequest.getCode(), param);
        } else {
            AbxLog.d("Broken connection to AdBrixRm. Skip retry uploading events. " + responseData, true);
            callback.onFailure(httpRequest.getCode(), param);
        }
    }

    /**
     * The header is [TYPE<-CODE] URL. A JSON body is printed with a one-space indent, any other
     * text, empty text included, is appended as it is, and a null body shows as the text null.
     */
    public static void logResponse(final HttpRequest httpRequest, final String responseData) {
        String responseDataString = null;

        final StringBuilder responseLog = new StringBuilder();
        responseLog.append("[").append(httpRequest.getType()).append("<-").append(httpRequest.getCode()).append("] ").append(httpRequest.getUrl()).append("\n");

        try {
            JSONObject responseJson = new JSONObject(responseData);
            responseDataString = responseJson.toString(1);
        } catch (Exception e) {
            // ignore
        }

        if (responseDataString == null) {
            responseLog.append(responseData);
        } else {
            responseLog.append(responseDataString);
        }

        AbxLog.i(responseLog.toString(), true);
    }
}
