/*
 * Base activity for view-binding screens. In onCreate it inflates the binding from the
 * constructor's factory, and it loads the app config first only when a result listener was already
 * set; that load reports TLS support as "Y" or "N". It also pulls deep links out of an intent
 * once, and it binds the account service that issues auth codes. Requests go through
 * requestAuthCode, which uses authCodeListener or falls back to sdkConfig, and results reach that
 * listener, whose owner answers pendingCallback. startSAService, its ServiceConnection callbacks,
 * unbindSAService and onDestroy share the connection state. requestSASDKSignIn tries the service
 * first and uses the SDK browser sign-in only when the service path fails.
 */
package app.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.samsung.sec.android.prd.activity.SecApplication;
import com.samsung.sec.android.prd.activity.ux2_0.WebViewActivity;
import com.samsung.sec.android.prd.data.AppConfigData;
import com.samsung.sec.android.prd.data.AppConfigList;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.Arrays;
import java.util.function.Consumer;

import javax.net.ssl.SSLContext;

import app.account.AdobePushManager;
import app.account.LoginManager;
import app.log.CommonUtils2;
import app.log.SecLog;
import app.log.SettingsManager;
import app.log.SplashManager;
import app.sa.SaService;
import auth.AuthCodeListener;
import base.BaseActivity;
import kotlin.jvm.functions.Function1;
import signinapi.SaSdkManager;

/**
 * ViewBinding 화면 공통: 바인딩 생성, 앱 설정(API_APP_VERSION) 확인, 딥링크, 삼성 계정 인증 코드 요청.
 */
public abstract class ViewBindingActivity<B extends ViewBinding> extends BaseActivity {
    /**
     * Passed to sendAuthRequest and also reported by failAuthCode, so the listener sees the same
     * id for a sent request and for a failure.
     */
    private static final int AUTH_REQUEST_ID = 100;

    /**
     * Invoked once in onCreate with the activity's inflater; TutorialActivity passes
     * ActivityTutorialBinding::inflate here.
     */
    private final Function1<LayoutInflater, B> bindingFactory;
    /**
     * Null until onCreate runs, so subclasses may touch it only after calling super.onCreate.
     */
    public B binding;
    protected Context context;

    /** 서버 설정: 자동 로그인 허용, 점검(parking) 중 */
    protected boolean autoLoginEnabled = true;
    /**
     * Both flags keep these defaults unless applyAppConfig runs, which needs a result listener set
     * before onCreate.
     */
    protected boolean parkingEnabled = false;

    /** 삼성 계정 인증 코드 결과를 받을 콜백 (화면에 따라 둘 중 하나를 쓴다) */
    protected AuthCodeListener sdkConfig;
    /**
     * requestAuthCode and failAuthCode use this one when set and fall back to sdkConfig otherwise.
     */
    protected AuthCodeListener authCodeListener;
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind; non-null means requests can
     * be sent.
     */
    protected SaService accountService;
    /**
     * Non-null from the start of a bind until unbind, even before the service connects, so it also
     * marks a bind in progress.
     */
    protected ServiceConnection serviceConnection;
    /**
     * Set by requestSASDKSignIn for the auth-code listener to answer; cleared before the SDK
     * fallback so only one path replies.
     */
    protected ValueCallback2<String> pendingCallback;

    private ValueCallback2<String> resultListener;
    /**
     * Read and written only through isOnlyAuthCode and setOnlyAuthCode; requestSASDKSignIn resets
     * it to false.
     */
    private boolean onlyAuthCode = false;
    /**
     * Remembers a request asked for while the bind was still pending; onServiceConnected consumes
     * and resets it.
     */
    private boolean requestOnConnect = false;
    /**
     * Cached so registration happens once per connection; cleared on connect, disconnect and
     * unbind so a new binder gets a fresh code.
     */
    private String registrationCode;

    public ViewBindingActivity(Function1<LayoutInflater, B> bindingFactory) {
        this.bindingFactory = bindingFactory;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The binding must exist before setContentView, and before a subclass uses it after
        // super.onCreate.
        binding = bindingFactory.invoke(getLayoutInflater());
        setContentView(binding.getRoot());

        // Runs only if setResultListener was called before this point, for example in a subclass
        // constructor or before super.onCreate.
        if (resultListener != null) {
            loadAppConfig();
        }
    }

    /**
     * 앱 설정을 받은 뒤 TLS 1.1/1.2 지원 여부("Y"/"N")를 알려줄 리스너
     */
    protected void setResultListener(ValueCallback2<String> listener) {
        this.resultListener = listener;
    }

    private void loadAppConfig() {
        AdobePushManager.create(this)
                .jsonRequestNoBody(Request.Method.GET, AppConstants.API_APP_VERSION + "?stId=1")
                .sendCurrentRequest(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String response) {
                        try {
                            AppConfigList list = new Gson().fromJson(response, AppConfigList.class);
                            // Only the first item is applied; a null or empty list leaves flags
                            // and settings untouched, but the listener is still notified.
                            if (list != null && list.getItems() != null && !list.getItems().isEmpty()) {
                                applyAppConfig(list.getItems().get(0));
                            }
                        } catch (Exception e) {
                            SecLog.logException(e);
                        }
                        // onError also calls this, so the listener hears back once per load on
                        // success, on a parse failure and on a network error alike.
                        notifyResult();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        SecLog.logDebug("app config error : " + error);
                        notifyResult();
                    }
                });
    }

    private void applyAppConfig(AppConfigData config) {
        SettingsManager settings = SettingsManager.getInstance(this);
        // Auto-login stays on unless the value is exactly "N", so null gives true; parking needs
        // exactly "Y", so null gives false.
        autoLoginEnabled = !"N".equals(config.getAutoLoginYn());
        parkingEnabled = "Y".equals(config.getParkingYn());
        // Each setting is written only when the server sent a value, so an absent field keeps the
        // stored one; the two client IDs also skip empty strings.
        if (config.getAppVersion() != null) settings.putString(AppConstants.PREF_SETTING_APP_VERSION, config.getAppVersion());
        if (config.getChatOpenYn() != null) settings.putString(AppConstants.CHAT_OPEN_YN, config.getChatOpenYn());
        if (config.getGcrmCallYn() != null) settings.putString(AppConstants.GCRM_CALL, config.getGcrmCallYn());
        if (!TextUtils.isEmpty(config.getWebClientID())) settings.putString(AppConstants.SA_WEB_CLIENT_ID, config.getWebClientID());
        if (!TextUtils.isEmpty(config.getGcsWebClientID())) settings.putString(AppConstants.SA_WEB_GCS_CLIENT_ID, config.getGcsWebClientID());
        SplashManager.getInstance().updateSplashUrls(config.getSplashImage(), config.getSplashImageFold());
    }

    private void notifyResult() {
        // Skipped while finishing, so a late response does not call back into a closing screen.
        if (resultListener != null && !isFinishing()) {
            resultListener.onResult(isTlsSupported() ? "Y" : "N");
        }
    }

    private static boolean isTlsSupported() {
        try {
            String[] protocols = SSLContext.getDefault().getSupportedSSLParameters().getProtocols();
            // Only "TLSv1.2" in the default context counts, and any exception counts as
            // unsupported.
            return Arrays.asList(protocols).contains("TLSv1.2");
        } catch (Exception e) {
            return false;
        }
    }

    /** 폴더블 펼침/태블릿 화면 */
    public boolean isTabletScreen() {
        // Uses the smallest width of the current configuration, so a width of 411 gives false and
        // 600 gives true; it can change when the configuration changes.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * intent 의 딥링크(url, 알림 url, secapp://page?link=, https 링크)를 한 번만 전달한다.
     */
    protected void checkDeepLink(Activity activity, Intent intent, Consumer<String> consumer) {
        if (intent == null) return;
        // Lookup order is the "url" extra, then the notification URL extra, then the intent data
        // passed through parseDeferredDeeplink; the first non-empty value wins.
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra(AppConstants.MAIN_INTENT_NOTIFICATION_URL);
        }
        Uri data = intent.getData();
        if (TextUtils.isEmpty(url) && data != null) {
            url = CommonUtils2.parseDeferredDeeplink(data.toString());
        }
        // When nothing is found, the intent stays untouched and the consumer is not called.
        if (TextUtils.isEmpty(url)) return;

        // Clearing both extras and the data, then setting the intent back, makes a later check of
        // the same intent find nothing, so the link is delivered once.
        intent.removeExtra("url");
        intent.removeExtra(AppConstants.MAIN_INTENT_NOTIFICATION_URL);
        intent.setData(null);
        activity.setIntent(intent);
        SecLog.logDebug("checkDeepLink : " + url);
        consumer.accept(url);
    }

    /** 점검 중: 쇼핑몰 웹을 WebViewActivity 로 보여준다. */
    protected void redirectToParking() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "https://www.shop.example/sec/");
        intent.putExtra(WebViewActivity.EXTRA_ENTERED_TO_PARKING, true);
        // The web screen starts with new-task and clear-top flags, and this screen finishes so it
        // is not left under the parking page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /*************************************************
     * 삼성 계정 서비스 (인증 코드)
     *************************************************/

    /**
     * 삼성 계정 서비스에 연결한다.
     * @param requestNow 연결되면 바로 인증 코드를 요청
     * @return 연결을 시작했으면 true
     */
    protected boolean startSAService(boolean requestNow) {
        // An existing connection is reused even while it is still binding. With a connected
        // service the request is sent now, and a failure goes to failAuthCode, which returns
        // false. Otherwise the request is deferred until the service connects.
        if (serviceConnection != null) {
            if (requestNow) {
                if (accountService != null) {
                    return requestAuthCode() || failAuthCode();
                }
                requestOnConnect = true;
            }
            return true;
        }

        requestOnConnect = requestNow;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                accountService = SaService.SaServiceStub.asInterface(service);
                // Drops any code from an earlier binder so requestAuthCode registers again.
                registrationCode = null;
                SecLog.logDebug("[SA] onServiceConnected : " + accountService);
                if (requestOnConnect) {
                    // Reset before requesting so the deferred request runs once; a failed request
                    // reaches the listener with success false.
                    requestOnConnect = false;
                    if (!requestAuthCode()) failAuthCode();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                SecLog.logDebug("[SA] onServiceDisconnected");
                accountService = null;
                registrationCode = null;
            }
        };

        Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE");
        intent.setClassName("com.sybebex.app.signin", "com.msc.sa.service.RequestService");
        boolean bound;
        try {
            // True means the bind has started, not that the service is connected; a denied bind is
            // caught and treated as false.
            bound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            SecLog.logException(e);
            bound = false;
        }
        // Clearing these lets the next call try a fresh bind instead of reusing a dead connection.
        if (!bound) {
            serviceConnection = null;
            requestOnConnect = false;
        }
        return bound;
    }

    protected void setupAuthCode(boolean requestNow) {
        startSAService(requestNow);
    }

    protected void unbindSAService() {
        if (serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound; it is logged and the state is cleared anyway.
                unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                SecLog.logException(e);
            }
        }
        serviceConnection = null;
        accountService = null;
        registrationCode = null;
    }

    private AuthCodeListener currentAuthCodeListener() {
        return authCodeListener != null ? authCodeListener : sdkConfig;
    }

    /**
     * 인증 코드를 요청한다. 결과는 sdkConfig / authCodeListener 로 온다.
     * @return 요청했으면 true
     */
    protected boolean requestAuthCode() {
        AuthCodeListener listener = currentAuthCodeListener();
        // Without a connected service or a listener, nothing is sent; requestSASDKSignIn uses this
        // false to decide whether to bind or fall back.
        if (accountService == null || listener == null) {
            return false;
        }
        try {
            if (registrationCode == null) {
                registrationCode = accountService.requestAuthorizationCode(SecApplication.getAnalyticsId(),
                        "YOUR_CLIENT_SECRET", getPackageName(), listener);
            }
            // A null code from the service means the request cannot be sent.
            if (registrationCode == null) {
                return false;
            }
            Bundle params = new Bundle();
            params.putString("scope", "offline.access");
            // Sent under request id 100 with scope offline.access. True only means the request was
            // handed over; the code arrives later on the listener.
            boolean sent = accountService.sendAuthRequest(AUTH_REQUEST_ID, registrationCode, params);
            SecLog.logDebug("[SA] requestAuthCode : " + sent);
            return sent;
        } catch (RemoteException e) {
            SecLog.logException(e);
            return false;
        }
    }

    /**
     * Reports id 100, success false and no code to the listener. It always returns false, so
     * callers can write requestAuthCode() || failAuthCode().
     */
    private boolean failAuthCode() {
        AuthCodeListener listener = currentAuthCodeListener();
        if (listener != null) {
            listener.onReceiveAuthCode(AUTH_REQUEST_ID, false, null);
        }
        return false;
    }

    protected boolean isOnlyAuthCode() {
        return onlyAuthCode;
    }

    protected void setOnlyAuthCode(boolean onlyAuthCode) {
        this.onlyAuthCode = onlyAuthCode;
    }

    /**
     * 삼성 계정 로그인: 인증 코드를 받아 callback 으로 전달한다 (실패하면 "N").
     * SA 서비스에 연결할 수 없으면 SA SDK 로그인 (브라우저, redirect secapp://sa)
     */
    public void requestSASDKSignIn(ValueCallback2<String> callback) {
        // The first two attempts answer through the auth-code listener, which is expected to
        // answer pendingCallback.
        pendingCallback = callback;
        setOnlyAuthCode(false);
        if (requestAuthCode()) return;
        // Binds only when no service is connected, asking for a request on connect; if the service
        // is connected but the request failed, the SDK path runs.
        if (accountService == null && startSAService(true)) return;
        // Cleared so a late listener result cannot answer the callback too; the SDK path answers
        // it directly.
        pendingCallback = null;
        Bundle extras = new Bundle();
        extras.putString("client_id", SecApplication.getAnalyticsId());
        extras.putString("redirect_uri", "secapp://sa");
        extras.putString("code_verifier", CommonUtils2.generateRandomString(43));
        SaSdkManager.getInstance().requestSignIn(this, this, result -> runOnUiThread(() -> {
            // Runs on the UI thread and gives the auth code when the result is "true", otherwise
            // "N".
            callback.onResult("true".equals(result.getString("result")) ? result.getString("auth_code") : "N");
        }), extras);
    }

    /** 삼성 계정 로그아웃: 서비스 연결과 등록을 끊는다. */
    protected void requestSASDKSignOut(ValueCallback2<String> callback) {
        // Unbinds, drops the pending callback and stores the client login state as none.
        unbindSAService();
        pendingCallback = null;
        SettingsManager.getInstance(this).putString(AppConstants.SA_CLIENT_LOGIN_STATE, AppConstants.SA_CLIENT_LOGIN_NONE);
    }

    /** 계정 연결 해제 (로그아웃과 같다) */
    protected void requestSASDKAccountLink(ValueCallback2<String> callback) {
        requestSASDKSignOut(callback);
    }

    /** 저장된 access token 을 확인하고, 만료되었으면 로그인 정보를 지운다. */
    protected void refreshAccessToken() {
        SettingsManager settings = SettingsManager.getInstance(this);
        // Nothing happens unless the user is logged in and a token is stored.
        if (!settings.getBoolean(AppConstants.LOGIN_STATUS, false)) return;
        String accessToken = settings.getString(AppConstants.ACCESS_TOKEN, "");
        if (TextUtils.isEmpty(accessToken)) return;

        // Only token expiry acts here, by clearing the stored login; success and other errors are
        // ignored.
        new LoginManager(this, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginError() {
            }

            @Override
            public void onTokenExpired() {
                CommonUtils2.clearLoginSettings(context);
            }
        }).validateAccessToken(accessToken);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when a connection exists, so screens that never used the service skip the
        // call.
        if (serviceConnection != null) {
            unbindSAService();
        }
    }
}
