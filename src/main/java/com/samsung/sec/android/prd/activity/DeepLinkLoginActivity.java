/*
 * Turns a "login" deep link into a browser sign-in. It binds to an account service, asks it for an
 * authorization code with a callback attached, and sends an auth request. When the callback
 * reports success, it opens an authorize URL built from the returned token and a vetted returnUrl.
 * State passes through fields: onCreate fills queryParams and browser, the connection sets
 * authCode, and the callback sets sourceCode before openAuthorizeLink reads them all. The success,
 * failure and non-login paths end in finishDelayed.
 */
package com.samsung.sec.android.prd.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.Map;

import auth.AuthCodeListener;
import app.log.CommonUtils2;
import app.log.SecLog;
import app.log.SettingsManager;

import app.sa.SaService;

public class DeepLinkLoginActivity extends AppCompatActivity {

    /**
     * Set in onServiceConnected and cleared on disconnect or unbind; requestAuthCode dereferences
     * it, so it must be called only while bound.
     */
    SaService samsungAccountService;
    AuthCodeListener authCallback;
    String authCode;
    int authRequestId;
    /**
     * Allows exactly one rebind when the service returns a null code; a second null result ends
     * the activity instead.
     */
    boolean authRetried = false;
    String sourceCode = "";
    String browser = "";
    Map<String, String> queryParams;


    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            samsungAccountService = SaService.SaServiceStub.asInterface(service);
            try {
                authCode = samsungAccountService.requestAuthorizationCode(SecApplication.getAnalyticsId(), "YOUR_CLIENT_SECRET", "com.samsung.sec.android.prd", authCallback);
                SecLog.logDebug("[DeepLinkLoginActivity] onServiceConnected : " + authCode);
                // On a null code the connection is dropped and, on the first attempt, bound again
                // through startSamsungAccountService, which also builds a fresh callback.
                if (authCode == null) {
                    unbindSamsungAccountService();
                    if (!authRetried) {
                        authRetried = true;
                        startSamsungAccountService(DeepLinkLoginActivity.this);
                    } else {
                        finishDelayed();
                    }
                } else {
                    // The boolean result is not used here; the outcome arrives later through
                    // authCallback.
                    requestAuthCode();
                }
            } catch (RemoteException e) {
                SecLog.logException(e);
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            SecLog.logDebug("[DeepLinkLoginActivity] onServiceDisconnected");
            samsungAccountService = null;
        }
    };

    private void unbindSamsungAccountService() {
        // Cleared by hand because unbindService does not trigger onServiceDisconnected.
        samsungAccountService = null;
        unbindService(serviceConnection);
    }

    private void finishDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(this::finishAndRemoveTask, 1000);
    }

    /**
     * Runs on the main thread; success stores the token as the source_code value and opens the
     * browser, failure closes after the delay.
     */
    private void onAuthCodeResult(boolean success, String token, Context context) {
        if (success) {
            sourceCode = token;
            openAuthorizeLink(context);
        } else {
            finishDelayed();
        }
    }

    private void handleAuthCodeReceived(Context context, boolean success, String token) {
        SecLog.logDebug("[DeepLinkLoginActivity] onReceiveAuthCode : " + success);
        // runOnUiThread hands the result to the main thread, from which openAuthorizeLink starts
        // the browser and posts the finish.
        runOnUiThread(() -> onAuthCodeResult(success, token, context));
    }

    private boolean requestAuthCode() {
        boolean result = false;

        try {
            Bundle param = new Bundle();
            param.putString("scope", "offline.access");

            result = samsungAccountService.sendAuthRequest(authRequestId, authCode, param);
            SecLog.logDebug("[DeepLinkLoginActivity] requestAuthCode : " + authCode + " / " + result);
        } catch (Exception e) {
            SecLog.logException(e);
        }

        return result;
    }

    private void openAuthorizeLink(Context context) {
        try {
            String returnUrl = "";
            // Only a returnUrl that AppConstants.isTrustedUrl accepts is kept; an absent or
            // rejected one leaves the empty string.
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (key != null && key.equals("returnUrl") && AppConstants.isTrustedUrl(value)) returnUrl = value;
            }
            Uri.Builder builder = new Uri.Builder();
            builder
                    .scheme("https")
                    .encodedAuthority("account.samsung.com")
                    .appendPath("links")
                    .appendQueryParameter("key", "authorize")
                    .appendQueryParameter("source_client_id", SecApplication.getAnalyticsId())
                    .appendQueryParameter("source_code", sourceCode)
                    .appendQueryParameter("state", CommonUtils2.normalizeSamsungUrl(returnUrl))
                    .appendQueryParameter("redirect_uri", "https://www.shop.example/sec/member/app/loginSucces")
                    .appendQueryParameter("client_id", SettingsManager.getInstance(SecApplication.getAppContext()).getString(AppConstants.SA_WEB_CLIENT_ID, "YOUR_CLIENT_ID"))
                    .build();
            SecLog.logDebug("[DeepLinkLoginActivity] url : " + builder);
            CommonUtils2.openUrlInBrowser(context, builder.toString(), browser);

            // Reached only after the browser call returns; an exception above skips the delayed
            // finish.
            finishDelayed();
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    private void startSamsungAccountService(Context context) {
        SecLog.logDebug("[DeepLinkLoginActivity] startSAService");
        // This fixed request id is what requestAuthCode passes to sendAuthRequest.
        authRequestId = 100;
        authCallback = new AuthCodeListener((success, token) -> handleAuthCodeReceived(context, success, token));

        Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE");
        // An explicit component pins the intent to that package's service, and BIND_AUTO_CREATE
        // starts it if it is not running.
        intent.setClassName("com.sybebex.app.signin", "com.msc.sa.service.RequestService");
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink_login);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            SecLog.logDebug("[DeepLinkLoginActivity] DeepLinkLoginActivity query : " + data);
            String host = data.getHost();
            // The whole query becomes a map, with browser pulled out into its own field and
            // removed so only the remaining parameters are scanned later.
            queryParams = CommonUtils2.parseQueryToMap(data.getQuery());
            browser = data.getQueryParameter("browser");
            queryParams.remove("browser");
            SecLog.logDebug("[DeepLinkLoginActivity] DeepLinkLoginActivity query : " + queryParams);
            // Only the "login" host starts the sign-in flow; any other host closes after the
            // delay.
            if ("login".equals(host)) {
                startSamsungAccountService(this);
            } else {
                finishDelayed();
            }
        } else {
            finishDelayed();
        }

    }
}
