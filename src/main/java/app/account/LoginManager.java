/*
 * Logs the app in with a stored access token and reports one of three outcomes to a LoginListener.
 * login either succeeds at once from the saved LOGIN_STATUS flag or passes the token to
 * validateAccessToken, which POSTs it to the authorize endpoint through AdobePushManager.
 * onAuthorizeResult then stores the token, its expiry and the account GUID when the reply approves
 * it. Missing tokens, network failures and unparsable replies count as errors, and a reply that
 * does not approve counts as an expired token.
 */
package app.account;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.samsung.sec.android.prd.data.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.SecLog;
import app.log.SettingsManager;

/**
 * 삼성 계정 access token 으로 앱 로그인한다. 쇼핑몰 API 로 토큰을 확인해 로그인 상태와 계정 GUID 를 저장한다.
 */
public class LoginManager {

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginError();

        void onTokenExpired();
    }

    private final Activity activity;
    private final LoginListener listener;
    /**
     * True from the start of validateAccessToken until the request's result or error callback
     * runs; isLoggingIn exposes it.
     */
    private boolean loggingIn = false;

    public LoginManager(Activity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    /**
     * 저장된 access token 으로 로그인한다.
     * @param forceValidate true 이면 이미 로그인 상태여도 토큰을 다시 확인한다.
     */
    public void login(boolean forceValidate) {
        SettingsManager settings = SettingsManager.getInstance(activity);
        // A saved LOGIN_STATUS of true skips the network call; forceValidate=true always re-checks
        // the token with the server.
        if (!forceValidate && settings.getBoolean(AppConstants.LOGIN_STATUS, false)) {
            listener.onLoginSuccess();
            return;
        }

        String accessToken = settings.getString(AppConstants.ACCESS_TOKEN, "");
        // An empty or missing token cannot be validated, so it is reported as an error, not as an
        // expired token.
        if (TextUtils.isEmpty(accessToken)) {
            SecLog.logDebug("[LoginManager] no access token");
            listener.onLoginError();
            return;
        }
        validateAccessToken(accessToken);
    }

    /** access token 확인: 유효하면 로그인, 만료면 onTokenExpired, 통신 오류면 onLoginError */
    public void validateAccessToken(String accessToken) {
        loggingIn = true;
        JSONObject body = new JSONObject();
        try {
            body.put("accessToken", accessToken);
        } catch (JSONException e) {
            SecLog.logException(e);
        }

        AdobePushManager.create(activity)
                .jsonRequest(Request.Method.POST, AppConstants.API_AUTHORIZE_TOKEN, body)
                .sendCurrentRequest(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String response) {
                        // The flag is cleared before the reply is handled, so listeners that check
                        // isLoggingIn already see false.
                        loggingIn = false;
                        onAuthorizeResult(accessToken, response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loggingIn = false;
                        SecLog.logDebug("[LoginManager] validateAccessToken error : " + error);
                        listener.onLoginError();
                    }
                });
    }

    private void onAuthorizeResult(String accessToken, String response) {
        try {
            JSONObject result = new JSONObject(response);
            String guid = result.optString("authenticateUserID");
            // The reply must have authenticateStatus exactly "Y" and a non-empty
            // authenticateUserID. optString returns an empty string for missing keys, so a status
            // of "N" or an absent user id both lead to onTokenExpired.
            if ("Y".equals(result.optString("authenticateStatus")) && !TextUtils.isEmpty(guid)) {
                SettingsManager settings = SettingsManager.getInstance(activity);
                settings.putString(AppConstants.ACCESS_TOKEN, accessToken);
                settings.putString(AppConstants.ACCESS_TOKEN_EXPIRES_IN, result.optString("expiresIn"));
                settings.putString(AppConstants.ACCOUNT_GUID, guid);
                // LOGIN_STATUS is written after the token, expiry and GUID, and it lets a later
                // login(false) succeed without a request.
                settings.putBoolean(AppConstants.LOGIN_STATUS, true);
                listener.onLoginSuccess();
            } else {
                listener.onTokenExpired();
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object counts as a login error, not as an expired token.
            SecLog.logException(e);
            listener.onLoginError();
        }
    }
}
