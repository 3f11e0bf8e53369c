/*
 * Passes the WebChromeClient callbacks of one WebView to an optional listener supplied by the
 * hosting screen. A geolocation prompt is granted at once if the activity already holds fine
 * location permission. Otherwise the listener gets the permission names, a request code and the
 * pending callback, so it can ask the user and answer later. Popup creation, popup closing and
 * file choosing are forwarded in the same way. Each callback declines or does nothing when no
 * listener is set.
 */
package app.webbridge;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import app.log.SecLog;

/**
 * 앱 WebView 의 WebChromeClient: 위치 권한 요청, 새 창(팝업) 열기/닫기, 파일 선택을 화면(listener)에 넘긴다.
 */
public class ChromeClient extends WebChromeClient {
    /**
     * Request code handed to the listener together with the geolocation permission request.
     */
    public static final int REQUEST_GEOLOCATION = 3003;

    public interface ChromeClientListener {
        /**
         * originHp receives the same origin string as origin from
         * onGeolocationPermissionsShowPrompt.
         */
        void onGeolocationPermissionPrompt(String origin, String[] permissions, int requestCode,
                                           GeolocationPermissions.Callback callback, String originHp);
        /**
         * Must return the WebView that will show the popup; onCreateWindow here always passes null
         * as url.
         */
        WebView onCreateWindow(String url);
        boolean onShowFileChooser(ValueCallback<Uri[]> callback, FileChooserParams params);
        void onCloseWindow(WebView window);
    }

    private final Activity activity;
    private final ChromeClientListener listener;

    /**
     * With no listener, location is allowed only when permission is already held, and popups and
     * file choosers are refused.
     */
    public ChromeClient(Activity activity) {
        this(activity, null);
    }

    public ChromeClient(Activity activity, ChromeClientListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Passing retain as false means WebView will ask again on the next request instead of
            // remembering this grant.
            callback.invoke(origin, true, false);
        } else if (listener != null) {
            listener.onGeolocationPermissionPrompt(origin,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_GEOLOCATION, callback, origin);
        } else {
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        SecLog.logDebug("onCreateWindow : dialog " + isDialog + ", gesture " + isUserGesture);
        if (listener == null) {
            return false;
        }
        // 새 창의 주소는 WebView 가 팝업 WebView 에 직접 불러온다.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        // The listener's WebView goes into the transport, and sending resultMsg completes the
        // popup creation. Returning true tells WebView that a window was made.
        transport.setWebView(listener.onCreateWindow(null));
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        if (listener != null) {
            listener.onCloseWindow(window);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (listener == null) {
            return false;
        }
        return listener.onShowFileChooser(filePathCallback, fileChooserParams);
    }
}
