/*
 * Builds and sends Volley requests for account and push-registration calls, turns several JSON
 * reply shapes into one string-or-error callback, and reports push tokens and notification events
 * to CampaignClassic. A caller first builds a request with jsonRequest (or an alias),
 * jsonRequestWithListener or stringRequest, and may set headers or a content type. It then sends
 * with sendCurrentRequest, execute, setResultListener or sendStringRequest, which store the
 * ResultListener and enqueue on the shared VolleyQueueManager queue. Header and content-type
 * overrides read their fields only when Volley asks for them, and the listeners read the callback
 * field when a reply arrives.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.CampaignClassic;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.SecApplication;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.CommonUtils2;
import app.log.SecLog;
import app.log.SettingsManager;
import app.log.DialogHelper;

import http.StringRequest;

/**
 * Each getInstance or create call returns a new instance; only the request queue behind it is
 * shared.
 */
public class AdobePushManager {
    /**
     * Path as the caller passed it, before any base prefix; it is used only in log lines.
     */
    private String url;
    /**
     * When non-null, replaces the string request's default content type; it is read at send time.
     */
    private String bodyContentType;
    /**
     * Caller-supplied headers, kept by reference; jsonRequest merges auth headers into this same
     * map each time Volley reads them.
     */
    private Map<String, String> headers;
    /**
     * The single callback for this instance: each send method overwrites it, and every listener
     * below reads it when a reply arrives.
     */
    private ResultListener callback;
    /**
     * Last request built by a json or prepare method; only sendCurrentRequest and its aliases
     * enqueue it.
     */
    private XmlOrJsonRequest currentRequest;
    private StringRequest stringRequest;
    private Context context;

    /**
     * Bound once, so every request built here shares these handlers, which act on the instance's
     * current fields rather than on per-request state.
     */
    private Response.Listener<String> stringListener = this::onStringResponse;
    private Response.Listener<byte[]> bytesListener = this::onBytesResponse;
    private Response.Listener<JSONObject> jsonListener = this::onJsonResponse;
    private Response.ErrorListener errorListener = this::onErrorResponse;


    /**
     * Touches the shared queue so it exists before anything is enqueued; the returned queue itself
     * is not kept.
     */
    private AdobePushManager(Context context) {
        VolleyQueueManager.getInstance(context).getRequestQueue();
        this.context = context;
    }


    public static AdobePushManager getInstance() {
        return AdobePushManager.create(SecApplication.getAppContext());
    }

    public static AdobePushManager create(Context context) {
        return new AdobePushManager(context);
    }

    public static AdobePushManager getInstance(Context context) {
        return create(context);
    }

    /**
     * Runs on the calling thread; registerAdobeTokenAsync gives it a fresh one. A null token does
     * nothing, and GUID falls back to an empty string when none is stored.
     */
    private void registerAdobeToken(String adobeToken) {
        SecLog.logDebug("[Adobe FCM] adobeRegisterToken: " + adobeToken);
        if (adobeToken != null) {
            Map map = new HashMap<>();

            String guid = SettingsManager.getInstance(context).getString(AppConstants.ACCOUNT_GUID, "");
            String pushStatus = SettingsManager.getInstance(context).getString(AppConstants.SETTING_UPDATE_PUSH_STATUS, AppConstants.PREF_DEFAULT_PUSH_STATUS);

            // For members, extra flags are appended to the push status, taken from a second
            // setting that defaults to "YNN" and padded by CommonUtils2.toYnFlagsPadded.
            if (SettingsManager.getInstance(context).getBoolean(AppConstants.GCS_MEMBER, false)) {
                pushStatus += CommonUtils2.toYnFlagsPadded(SettingsManager.getInstance(context)
                        .getString(AppConstants.PrefKey.SETTINGS_PUSH_STATUS.getValue(), "YNN"));
            }

            map.put("GUID", guid);
            map.put("pushStatus", pushStatus);

            SecLog.logDebug("[Adobe FCM] adobeRegisterToken: " + map);

            // The outcome is only logged; a failed registration is neither retried nor reported to
            // any caller.
            CampaignClassic.registerDevice(adobeToken, "", map, new AdobeCallback<Boolean>() {
                @Override
                public void call(Boolean isSuccessful) {
                    SecLog.logDebug("[Adobe FCM] Registration Status: " + isSuccessful);
                }
            });
        }
    }

    /**
     * Passes the raw body through unchanged when a callback is set; with no callback the reply is
     * dropped.
     */
    private void onStringResponse(String response) {
        if (callback != null) {
            callback.onResult(response);
        }
    }

    private void onBytesResponse(byte[] response) {
    }

    /**
     * Tests the reply against five shapes in a fixed order, and the first match wins. A reply with
     * both code "0000" and resultCode "0000" takes the code branch and yields only its data field,
     * not the whole object.
     */
    private void onJsonResponse(JSONObject response) {
        SecLog.logDebug("url = " + url + ", jsonObjectListener response === > " + response.toString());

        response.optJSONArray("errors");

        // Null when payload is absent or not an object, which skips the payload branch.
        JSONObject payload = response.optJSONObject("payload");

        String code = response.optString("code");
        // The code matches case-insensitively. Only the data field is returned, with > and <
        // escaped, so "<b>" becomes "&lt;b&gt;"; & is left untouched.
        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase("0000")) {
            if (callback != null) {
                String formattedData = response.optString("data").replace(">", "&gt;").replace("<", "&lt;");

                callback.onResult(formattedData);
            }
        } else if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase("AuthorizeTokenResultVO")) {
            // Reached when code equals "AuthorizeTokenResultVO" in any case; the callback gets the
            // value under that same key, or an empty string when the key is missing.
            if (callback != null) {
                    callback.onResult(response.optString("AuthorizeTokenResultVO"));
            } else {
                if (callback != null) {
                    VolleyError error = new VolleyError(response.optString("message"));
                    callback.onError(error);

                }
            }
        } else if (payload != null && (!TextUtils.isEmpty(payload.optString("evtype")) || !TextUtils.isEmpty(payload.optString("evrslt")))) {
            // Matches when payload has a non-empty evtype or evrslt; only the payload object, not
            // the whole reply, is passed on as JSON text.
            if (callback != null) {
                callback.onResult(payload.toString());
            } else {
                VolleyError error = new VolleyError(payload.optString("evmessage"));
                callback.onError(error);
            }
        } else if (response.optString("EV_RSLT").equals("S")) {
            if (callback != null) {
                callback.onResult(response.toString());
            } else {
                VolleyError error = new VolleyError(response.optString("EV_RSLT_CD"));
                callback.onError(error);
            }
        } else if (response.optString("resultCode").equals("0000")) {
            if (callback != null) {
                callback.onResult(response.toString());
            } else {
                VolleyError error = new VolleyError(response.optString("resultMessage"));
                callback.onError(error);

            }
        } else {
            // A reply that matches none of the shapes becomes an UNKNOWN_ERROR error, even with
            // HTTP success.
            if (callback != null) {
                VolleyError volleyError = new VolleyError(AppConstants.UNKNOWN_ERROR);
                callback.onError(volleyError);
            }
        }
    }

    /**
     * Logs the error body when the server sent one. Then, only when a context is held, it reports
     * one of three errors: a network message when the device is offline, the original error when a
     * response with a status code exists, or UNKNOWN_ERROR otherwise.
     */
    private void onErrorResponse(VolleyError error) {
        String body = null;
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.data != null) {
            // Decoded with the platform default charset and used only for the log; the body is not
            // passed to the callback.
            body = new String(networkResponse.data);
            error.printStackTrace();
            SecLog.logError("url = " + url + ", VolleyError === > " + body);
        }

        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            // A null active network counts as offline, so the callback gets the localized network
            // message instead of Volley's error.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            if (!isConnected) {
                if (callback != null) {
                    callback.onError(new VolleyError(context.getString(R.string.webview_error_network)));
                }
            } else {
                if (error.networkResponse != null) {
                    SecLog.logError("VolleyError === > " + error.networkResponse.statusCode);
                    if (callback != null) {
                        callback.onError(error);
                    }
                } else {
                    if (callback != null) {
                        VolleyError volleyError = new VolleyError(AppConstants.UNKNOWN_ERROR);
                        callback.onError(volleyError);

                    }
                }
            }
        }
    }

    /**
     * Handles replies wrapped as status, body and message, for jsonRequestWithListener. There is
     * no null check on the callback, so one must already be set, which sendCurrentRequest does
     * before enqueueing.
     */
    private void onJsonBodyResponse(JSONObject response) {
        SecLog.logDebug("url = " + url + ", jsonObjectListener response === > " + response.toString());
        try {
            int status = response.getInt("status");
            // Status 200 returns body as text: an object body gives its JSON, a JSON null body
            // gives the string "null", and a missing body gives null.
            if (status == 200) {
                Object jObject = null;
                if (response.has("body")) {
                    jObject = response.get("body");
                }
                callback.onResult(jObject != null ? jObject.toString() : null);
            } else {
                // getString throws when message is missing, and the catch reports UNKNOWN_ERROR; a
                // missing or non-numeric status ends up there as well.
                VolleyError error = new VolleyError(response.getString("message"));
                callback.onError(error);
            }
        } catch (JSONException e) {
            SecLog.logException(e);
            callback.onError(new VolleyError(AppConstants.UNKNOWN_ERROR));
        }
    }

    /**
     * Null-safe hook for the single-button dialog, which offers no retry.
     */
    private static void notifyFinish(FinishListener finishListener) {
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * Builds but does not send a JSON request, stored as currentRequest with a 30-second, no-retry
     * policy. url must be non-null. A url that already starts with the base (system property
     * shop.api.base, or its default) is used as given; otherwise the base is prefixed, so
     * "/v1/user" becomes base + "/v1/user".
     */
    public AdobePushManager jsonRequest(int method, String url, JSONObject bodyJSONObject) {
        this.url = url;
        SecLog.logDebug("request url : " + url + ", body : " + bodyJSONObject);

        String baseUrl = System.getProperty("shop.api.base", "https://service.example");
        String validatedUrl = url.startsWith(baseUrl) ? url : baseUrl + url;

        (currentRequest = new XmlOrJsonRequest(
                method, validatedUrl, bodyJSONObject,
                jsonListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // Auth headers go in after the caller's, so they win on a name clash, and they are
                // written into the caller's own map.
                if (headers != null) {
                    headers.putAll(CommonUtils2.buildAuthHeaders(context));
                    return headers;
                }
                return CommonUtils2.buildAuthHeaders(context);
            }
        }).setRetryPolicy(new LongTimeoutRetryPolicy());

        return this;
    }

    /**
     * Sends an empty JSON object, so the body is "{}" rather than absent.
     */
    public AdobePushManager jsonRequestNoBody(int method, String url) {
        return jsonRequest(method, url, new JSONObject());
    }

    /**
     * prepare, prepareWithParams and prepareWithBody are pure aliases with no behavior of their
     * own.
     */
    public AdobePushManager prepare(int method, String url) {
        return jsonRequestNoBody(method, url);
    }

    public AdobePushManager prepareWithParams(int method, String url, JSONObject bodyJSONObject) {
        return jsonRequest(method, url, bodyJSONObject);
    }

    public AdobePushManager prepareWithBody(int method, String url, JSONObject bodyJSONObject) {
        return jsonRequest(method, url, bodyJSONObject);
    }

    /**
     * Like jsonRequest, but replies go to onJsonBodyResponse. No retry policy is set, so Volley's
     * default applies, and the headers are exactly the setHeaders map with no auth headers added.
     */
    public AdobePushManager jsonRequestWithListener(int method, String url, JSONObject bodyJSONObject) {
        this.url = url;

        String baseUrl = System.getProperty("shop.api.base", "https://service.example");
        String validatedUrl = url.startsWith(baseUrl) ? url : baseUrl + url;

        currentRequest = new XmlOrJsonRequest(
                method, validatedUrl, bodyJSONObject,
                (Response.Listener<JSONObject>) response -> onJsonBodyResponse(response), errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };

        return this;
    }

    /**
     * Stored apart from currentRequest, so one instance can hold both a string and a JSON request.
     * The url is used as given, without the base prefix; send it with sendStringRequest.
     */
    public AdobePushManager stringRequest(int method, String url, final Map<String, String> params) {
        this.url = url;
        this.stringRequest = new StringRequest(method, url,
                stringListener,
                errorListener
        ) {
            // bodyContentType and headers are read when Volley builds the request, so
            // setBodyContentType and setHeaders still take effect if called after this method but
            // before sending.
            @Override
            public String getBodyContentType() {
                if (bodyContentType != null) {
                    SecLog.logInfo("bodyContentType : " + bodyContentType);
                    return bodyContentType;
                } else {
                    return super.getBodyContentType();
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                if (headers != null) {
                    SecLog.logInfo("headers : " + headers.toString());
                    return headers;
                } else {
                    return super.getHeaders();
                }
            }

            @Override
            protected Map<String, String> getParams() {
                // params is fixed when the request is built, unlike headers and content type.
                if (params != null) {
                    SecLog.logInfo("params : " + params.toString());
                    return params;
                } else {
                    return super.getParams();
                }
            }
        };

        return this;
    }

    /**
     * Affects only string requests; the JSON requests keep their JSON content type.
     */
    public AdobePushManager setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
        return this;
    }

    /**
     * Read lazily by every request type; jsonRequest adds auth headers into this same map.
     */
    public AdobePushManager setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * A positive errorCode gives a non-cancelable two-button dialog showing message, or the
     * network-unreachable text when message is null or empty. Zero or negative gives a
     * single-button dialog with fixed texts. listener may be null.
     */
    public void showNetworkError(int errorCode, String message, FinishListener listener) {
        if (errorCode > 0) {
            String body = TextUtils.isEmpty(message) ? context.getString(R.string.network_unreachable) : message;
            DialogHelper
                    .createTwoButtonDialog(context, null, body,
                            context.getString(R.string.retry),
                            context.getString(R.string.finish_app))
                    .setCancelable(false)
                    .setButtonListener(new DialogHelper.DialogCallback.DialogButtonListener() {
                        @Override
                        public void onLeftButtonClicked() {
                            // The left and negative buttons both finish; only the right button
                            // retries.
                            if(listener != null) {
                                listener.onFinish();
                            }
                        }

                        @Override
                        public void onRightButtonClicked() {
                            if(listener != null) {
                                listener.onRetry();
                            }
                        }

                        @Override
                        public void onNegativeButtonClicked() {
                            if(listener != null) {
                                listener.onFinish();
                            }
                        }
                    });
        } else {
            DialogHelper
                    .createSingleButtonDialog(context, context.getString(R.string.dialog_default_title),
                            context.getString(R.string.network_finish), context.getString(R.string.finish_app))
                    .setButtonListener(() -> notifyFinish(listener));
        }
    }

    /**
     * Stores the callback and then enqueues stringRequest, so stringRequest must have been called
     * first.
     */
    public void sendStringRequest(ResultListener callback) {
        this.callback = callback;
        VolleyQueueManager.getInstance(context).addToQueue(stringRequest);
    }

    /**
     * Each call starts a new thread, so registration never blocks the caller and concurrent calls
     * are not serialized.
     */
    public void registerAdobeTokenAsync(final String token) {
        new Thread(() -> {
            registerAdobeToken(token);
        }).start();
    }

    public void registerPushTokenAsync(final String token) {
        registerAdobeTokenAsync(token);
    }

    /**
     * Nothing is sent unless the intent carries both the message id and the delivery id.
     */
    public void trackNotificationOpen(Intent intent) {
        if (null != intent) {
            String messageId = intent.getStringExtra(AppConstants.MAIN_INTENT_NOTIFICATION_MID);
            String deliveryId = intent.getStringExtra(AppConstants.MAIN_INTENT_NOTIFICATION_DID);
            SecLog.logDebug("[Adobe FCM] deliveryId: " + deliveryId + ", _mId : " + messageId);

            if (null != deliveryId && null != messageId) {
                Map<String, String> trackInfo = new HashMap<>();
                trackInfo.put("_mId", messageId);
                trackInfo.put("_dId", deliveryId);
                CampaignClassic.d(trackInfo);
            }
        }
    }

    /**
     * data must be non-null. Any non-empty map is forwarded, even without _mId or _dId, in which
     * case those entries are null.
     */
    public void trackNotificationReceive(Map<String, String> data) {
        if (data.size() > 0) {
            Map<String, String> trackInfo = new HashMap<>();
            trackInfo.put("_mId", data.get("_mId"));
            trackInfo.put("_dId", data.get("_dId"));
            SecLog.logDebug("[Adobe FCM] trackNotificationReceive trackInfo: " + trackInfo);
            CampaignClassic.e(trackInfo);
        }
    }

    /**
     * Overwrites callback before enqueueing, so a reply to an earlier, still-pending request from
     * this instance goes to this newer callback. Needs a prior jsonRequest,
     * jsonRequestWithListener or prepare call.
     */
    public void sendCurrentRequest(ResultListener callback) {
        this.callback = callback;
        VolleyQueueManager.getInstance(context).addToQueue(currentRequest);
    }

    /**
     * execute and setResultListener both send immediately; setResultListener does more than store
     * the callback.
     */
    public void execute(ResultListener callback) {
        sendCurrentRequest(callback);
    }

    public void setResultListener(ResultListener callback) {
        sendCurrentRequest(callback);
    }

    /**
     * POSTs user info built from tokenId to the registration path. On success it sets the GUID
     * registration flag, stores the token, copies the current push status to its backup key, and
     * registers the same token with CampaignClassic on a new thread. Errors are only logged.
     */
    public void registerPushToken(final String tokenId) {
        try {
            SecLog.logDebug("registerPushToken tokenId : " + tokenId);

            JSONObject jsonObject = CommonUtils2.buildUserInfoJson(context, tokenId);

            jsonRequest(Request.Method.POST, AppConstants.API_REGISTRATION, jsonObject).sendCurrentRequest(new ResultListener() {
                @Override
                public void onResult(String response) {
                    try {

                        // The flag is only ever set to true here, never cleared.
                        if (!SettingsManager.getInstance(context).getBoolean(AppConstants.SETTING_UPDATE_PUSH_REG_GUID, false)) {
                            SettingsManager.getInstance(context).putBoolean(AppConstants.SETTING_UPDATE_PUSH_REG_GUID, true);
                        }
                        SettingsManager.getInstance(context).putString(AppConstants.PREF_PUSH_TOKEN, tokenId);

                        String pushStatus = SettingsManager.getInstance(context)
                                .getString(AppConstants.SETTING_UPDATE_PUSH_STATUS, AppConstants.PREF_DEFAULT_PUSH_STATUS);
                        SettingsManager.getInstance(context).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS_BACKUP, pushStatus);

                        Map<String, String> headers = new HashMap<>();
                        headers.put("pushStatus", pushStatus);
                        headers.put("GUID", SettingsManager.getInstance(context).getString(AppConstants.ACCOUNT_GUID, ""));

                        registerAdobeTokenAsync(tokenId);
                        SecLog.logDebug("registerPushToken onSuccess pushStatus : " + pushStatus);
                    } catch (Exception e) {
                        SecLog.logException(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (error != null) {
                        SecLog.logDebug("registerPushToken onError : " + error.toString());
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building the body or enqueueing; response handling has its
            // own try.
            SecLog.logException(e);
        }
    }

    /**
     * onResult gets text whose shape depends on the branch that matched: a single field value, a
     * sub-object, or the whole reply.
     */
    public interface ResultListener {
        void onResult(String response);

        void onError(VolleyError error);
    }

    /**
     * Lets showNetworkError report which dialog choice was made.
     */
    public interface FinishListener {
        void onRetry();

        void onFinish();
    }

}
