package auth;

import android.os.Bundle;

/**
 * Stand-in for the Samsung Account service's auth-code callback (the Samsung Account service is not rebuilt).
 * The app builds it from a (success, authCode) function; the service (app.sa.SaService) answers through
 * onReceiveAuthCode with the result bundle of the request ("authcode").
 */
public class AuthCodeListener {
    public interface Callback {
        void onResult(boolean success, String authCode);
    }

    private final Callback callback;

    public AuthCodeListener(Callback callback) {
        this.callback = callback;
    }

    public void onReceiveAuthCode(int requestId, boolean isSuccess, Bundle resultData) {
        callback.onResult(isSuccess, resultData != null ? resultData.getString("authcode") : null);
    }
}
