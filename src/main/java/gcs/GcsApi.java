/*
 * Sends device and push registrations as JSON POSTs to a server whose base address comes from the
 * gcs.api.base system property, read again on every call. registerDevice and updatePushInfo are
 * asynchronous and report through a GcsResponseListener, while registerPushConfig blocks on a
 * RequestFuture and returns the answer or null. Push requests first pass through fill, which
 * overwrites token, account id and push status from SettingsManager, so values the caller set in
 * those fields are replaced.
 */
package gcs;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.concurrent.TimeUnit;

import device.DeviceInfoRequest;
import device.DeviceInfoResponse;
import entity.ResponseEntity;
import http.GsonRequest;
import network.HttpRequestHelper;
import push.PushInfoRequest;
import push.PushInfoResponse;

import app.log.SecLog;
import app.log.SettingsManager;

/**
 * GCS 서버 API: 단말 정보 등록, 푸시 정보 등록. 서버 주소는 gcs.api.base 설정.
 */
public class GcsApi extends HttpRequestHelper {
    private static final String TAG = "GcsApi";

    static String baseUrl() {
        return System.getProperty("gcs.api.base", "https://gcs.example");
    }

    /** 단말 정보 등록 */
    public static void registerDevice(Context context, DeviceInfoRequest request, GcsResponseListener<DeviceInfoResponse> listener) {
        send(context, baseUrl() + "/gcs/api/v1/device", request, DeviceInfoResponse.class, listener);
    }

    /** 푸시 정보(토큰, 수신 설정) 갱신 */
    public static void updatePushInfo(Context context, PushInfoRequest request, GcsResponseListener<PushInfoResponse> listener) {
        send(context, baseUrl() + "/gcs/api/v1/push/info", fill(context, request), PushInfoResponse.class, listener);
    }

    /**
     * 새 토큰의 푸시 설정 등록. 응답을 기다려 반환한다 (메인 스레드가 아닌 곳에서 부른다). 실패하면 null.
     */
    public static PushInfoResponse registerPushConfig(Context context, PushInfoRequest request, GcsResponseListener<PushInfoResponse> listener) {
        // The future serves as both success and error listener, so get() either returns the parsed
        // response or throws with the Volley error.
        RequestFuture<PushInfoResponse> future = RequestFuture.newFuture();
        GsonRequest<PushInfoResponse> gsonRequest = new GsonRequest<>(Request.Method.POST, baseUrl() + "/gcs/api/v1/push/config",
                fill(context, request), PushInfoResponse.class, future, future);
        try {
            sendWithLogging(TAG, context, gsonRequest, PushInfoResponse.class);
            // Waits at most 30 seconds; a timeout, an interruption or a request error all end in
            // the catch below and return null.
            PushInfoResponse response = future.get(30, TimeUnit.SECONDS);
            return response;
        } catch (Exception e) {
            SecLog.logException(e);
            return null;
        }
    }

    private static PushInfoRequest fill(Context context, PushInfoRequest request) {
        SettingsManager settings = SettingsManager.getInstance(context);
        request.pushToken = settings.getString(AppConstants.PrefKey.PUSH_TOKEN.getValue(), "");
        request.guid = settings.getString(AppConstants.ACCOUNT_GUID, "");
        // Missing settings give an empty token and account id, and the status defaults to "YNN".
        request.pushStatus = settings.getString(AppConstants.PrefKey.SETTINGS_PUSH_STATUS.getValue(), "YNN");
        return request;
    }

    private static <T extends ResponseEntity> void send(Context context, String url, Object body, Class<T> responseClass,
                                                        GcsResponseListener<T> listener) {
        GsonRequest<T> request = new GsonRequest<>(Request.Method.POST, url, body, responseClass,
                response -> listener.onResponse(response),
                error -> listener.onError(message(error)));
        try {
            sendWithLogging(TAG, context, request, responseClass);
        } catch (Exception e) {
            SecLog.logException(e);
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    private static String message(VolleyError error) {
        // A server reply wins, e.g. status 500 gives "HTTP 500"; otherwise the error's message, or
        // its toString when it has none.
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        return String.valueOf(error.getMessage() != null ? error.getMessage() : error);
    }
}
