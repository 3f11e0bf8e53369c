/*
 * Runs the launch screen. It plays a splash video or shows a splash image, sets up push tokens and
 * server registration, and reads install referrer and intent deep links into settings. When the
 * base class delivers its result string, it runs automatic login, then hands off to
 * NativeMainActivity or OnBoardingActivity. gotoMain and gotoOnBoarding are re-entered from splash
 * completion, login callbacks, activity results and dialog buttons. Each call passes a fixed
 * series of gates (minimum splash time, permission screen, parking redirect, push consent dialog,
 * pending login) and returns at the first gate not yet passed. The boolean fields carry that
 * progress between calls, and deep links are stored in settings rather than passed in the start
 * intent.
 */
package com.samsung.sec.android.prd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.activity.ux2_0.OnBoardingActivity;
import com.samsung.sec.android.prd.activity.PermissionActivity;
import com.samsung.sec.android.prd.data.AppConfigData;
import com.samsung.sec.android.prd.data.AppConfigList;
import com.samsung.sec.android.prd.data.AppConstants;

import app.auth.Action;
import app.auth.ViewBindingActivity;
import app.ui.binding.ActivitySplashBinding;
import app.account.AdobePushManager;
import app.account.LoginManager;
import app.log.CommonUtils2;
import app.log.DialogHelper;
import app.log.SecLog;
import app.log.SettingsManager;
import app.log.SplashManager;
import app.log.AnalyticsTracker;
import app.webbridge.WebAppInterface;
import app.webbridge.WebClient;

import auth.AuthCodeListener;
import network.HttpRequestHelper;
import gcs.GcsApi;
import device.DeviceInfoRequest;
import device.DeviceInfoResponse;
import push.PushInfoRequest;
import push.PushInfoResponse;
import referrer.ReferrerClient;
import referrer.ReferrerDetails;
import referrer.ReferrerListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.android.gms.tasks.Task;

import java.util.Map;

public class MainActivity extends ViewBindingActivity<ActivitySplashBinding> {

    private ExoPlayer player;
    private ReferrerClient installReferrerClient;
    private InstallReferrerClient googleReferrerClient;
    /**
     * Set while a token check or auth-code login is in flight; gotoMain stops at its login gate
     * instead of leaving while this is true.
     */
    private boolean loginPending = false;
    /**
     * Records that gotoMain was held back by loginPending, so onLoginSuccess knows to call
     * gotoMain again; the error paths ignore it and go to onboarding.
     */
    private boolean pendingGotoMain = false;
    /**
     * Each launcher returns to one navigation method: this one reruns gotoMain after the
     * permission screen, and onBoardingLauncher reruns gotoOnBoarding. onDestroy nulls both, and
     * the navigation methods skip the permission step when they are null.
     */
    ActivityResultLauncher<Intent> permissionLauncher;
    ActivityResultLauncher<Intent> onBoardingLauncher;
    /**
     * Wall-clock time taken at the very start of onCreate; navigation measures against it to keep
     * the splash up for at least splashDelayMs.
     */
    long lastStartTime = 0;
    final int splashDelayMs = 2000;
    /**
     * Becomes true only when the video ends or the image fallback is shown. Until then navigation
     * calls return without rescheduling, because those two paths call gotoMain themselves.
     */
    boolean splashFinished = false;
    /**
     * Keeps the permission screen to one launch per activity instance, even though navigation runs
     * again when it returns.
     */
    private boolean permissionRequested = false;
    /**
     * Set before the consent dialog opens, so a second navigation call while the dialog is visible
     * falls through instead of opening another.
     */
    private boolean pushDialogShown = false;

    /**
     * Launchers are registered in the constructor because result launchers must be registered
     * before the activity is started.
     */
    public MainActivity() {
        super(ActivitySplashBinding::inflate);
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onPermissionResult
        );

        // After this, fetchAppVersion is handed to the base class as its result listener, so the
        // version request and the auto-login decision run when the base class delivers its string.
        onBoardingLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onOnBoardingResult
        );

        /*************************************************
         * 앱 버전 정보 요청
         *************************************************/
        setResultListener(this::fetchAppVersion);
    }

    /*************************************************
     * 자동로그인
     *************************************************/
    private void autoLogin(){
        // If autoLoginEnabled is false, stored login settings are wiped and the user goes to
        // onboarding. Otherwise a stored access token is validated while navigation heads toward
        // main. With no token, the account service is started, and onboarding follows if it cannot
        // start.
        SecLog.logDebug("autoLogin");

        if (!autoLoginEnabled) {
            /** GCS 회원 여부 조회 */
            boolean isGcsMember = SettingsManager.getInstance(context).getBoolean(AppConstants.GCS_MEMBER, false);
            // GCS_MEMBER is read before clearLoginSettings and written back after it, so the
            // membership flag survives the wipe.
            CommonUtils2.clearLoginSettings(context);
            SettingsManager.getInstance(context).putBoolean(AppConstants.GCS_MEMBER, isGcsMember);
            gotoOnBoarding();
        } else {
            String accessToken = SettingsManager.getInstance(this).getString(AppConstants.ACCESS_TOKEN, "");
            // The listener is created with onSamsungLoginResult as its callback before either
            // branch below starts a login.
            sdkConfig = new AuthCodeListener(this::onSamsungLoginResult);

            if (!"".equals(accessToken)) {
                SecLog.logDebug("loginSamsungAccount : accessToken exists");
                samsungAccountManager.validateAccessToken(accessToken);
                loginPending = true;
                // With loginPending already true, gotoMain passes the splash, permission and
                // dialog gates but then waits at the login gate until onLoginSuccess calls it
                // again.
                gotoMain();
            } else {
                SecLog.logDebug("loginSamsungAccount :accesstoken does not exist");
                // When startSAService returns true nothing more happens here, and the flow
                // continues when a login callback fires.
                if(!startSAService(true))
                    gotoOnBoarding();
            }

            // The web view exposes this bridge to page scripts under the name secapp. Only
            // onLoginResult does work: it calls login(false) on the account manager, whose
            // listener then drives navigation.
            binding.loginWebView.addJavascriptInterface(new WebAppInterface(binding.loginWebView, context, null, new WebAppInterface.LoginListener() {
                @Override
                public void startLogin() {

                }

                @Override
                public boolean requestSaAuth() {
                    return false;
                }

                @Override
                public void onLoginResult(@NonNull String fieldName) {
                    SecLog.logDebug("loginSucces : " + fieldName);
                    samsungAccountManager.login(false);
                }
            }), "secapp");
            // Every handler in this client is empty, so page events and load errors in the login
            // view do not affect navigation.
            binding.loginWebView.setWebViewClient(new WebClient(context, false, new WebClient.SecWebViewListener() {
                @Override
                public void onPageRefresh() {

                }

                @Override
                public void onSessionExpired() {

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description) {

                }

                @Override
                public void onLoadResource(WebView view, String url) {

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                }

                @Override
                public void onPageFinished(WebView view, String url) {

                }

                @Override
                public void onUrlLoading(String url) {

                }
            }));
            SecLog.logDebug("autoLogin end ");
        }
    }

    /**
     * Built at field initialisation, before the constructor body runs. Success resumes gotoMain
     * only if it had been held back. A login error wipes login settings and goes to onboarding,
     * and an expired token retries through onLoginFailed.
     */
    private final LoginManager samsungAccountManager = new LoginManager(this, new LoginManager.LoginListener() {
        @Override
        public void onLoginSuccess() {
            SecLog.logDebug("[OnSAServiceListener] onSALoginSuccess");
            loginPending = false;
            // If gotoMain has not reached the login gate yet, for example while the video still
            // plays, nothing is called here; its later run passes the gate because loginPending is
            // now false.
            if (pendingGotoMain)
                gotoMain();
        }

        @Override
        public void onLoginError() {
            loginPending = false;
            CommonUtils2.clearLoginSettings(context);
            gotoOnBoarding();
        }

        @Override
        public void onTokenExpired() {
            loginPending = false;
            CommonUtils2.clearLoginSettings(context);
            // onLoginFailed can restart the account service or ask for a new auth code before
            // falling back to onboarding.
            onLoginFailed();
        }

    });

    /*************************************************
     * Push 설정
     *************************************************/

    /** push 정보
     *  GCS api 푸시 정보 등록, 디바이스 정보 등록
     *  PushToken 등록
     *  */
    private void registerPushInfo(){
        // gcs api push 정보 등록 api
        updatePushInfo();

        // These three registrations are started without waiting on each other, and each records
        // its own outcome in settings, so nothing depends on their order.
        registerDeviceInfo();

        // 푸쉬토큰 등록
        AdobePushManager.getInstance().registerAdobeTokenAsync(
            SettingsManager.getInstance(context).getString(AppConstants.PrefKey.PUSH_TOKEN.getValue(), "")
        );
    }

    /**
     * The push token is fetched when none is stored and reused otherwise. Next, the stored app
     * version is compared with the hard-coded current one. On a first install the stored value is
     * "", which differs: the token is deleted, the referrer-check flag is reset, and a fresh token
     * is registered once deletion succeeds. The version is then overwritten in every case, so this
     * branch runs once per version change.
     */
    private void initFirebaseMessaging(){
        // 푸시토큰 가져오기
        if (TextUtils.isEmpty(SettingsManager.getInstance(this).getString(AppConstants.PrefKey.PUSH_TOKEN.getValue(), "")))
            CommonUtils2.getFirebaseToken(this::savePushToken);
        else
            registerPushInfo();
        /*
        만약 앱 버전이 업데이트되었을 경우에는 FCM 토큰을 삭제하고, 새로운 FCM 토큰을 요청한다.
        FCM 토큰 요청 스킵 조건: 앱 버전이 동일할 경우
        */
        String appVer = SettingsManager.getInstance(this).getString(AppConstants.PREF_APP_VERSION, "");
        SecLog.logDebug("[GCM] preVersion : " + appVer  + " / curVersion : 2.6.4");

        if (!appVer.equals("2.6.4")) {
            FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(this::onFirebaseTokenDeleted);
            // onCreate calls this method before it reads PREF_INSTALL_REFERRER_CHECK, so clearing
            // the flag here makes an updated install repeat the referrer check on this same
            // launch.
            SettingsManager.getInstance(this).putBoolean(AppConstants.PREF_INSTALL_REFERRER_CHECK, false);
        }else {
            CommonUtils2.registerPushToken(this);
        }

        SettingsManager.getInstance(this).putString(AppConstants.PREF_APP_VERSION, "2.6.4");

    }

    /*************************************************
     * Install Referrer
     *************************************************/
    private void checkInstallReferrer(Action callback) {
        // The flag is set before connecting, so later launches skip this check even when the
        // connection fails.
        SettingsManager.getInstance(this).putBoolean(AppConstants.PREF_INSTALL_REFERRER_CHECK, true);
        installReferrerClient = ReferrerClient.newBuilder(this).build();
        installReferrerClient.startConnection(new ReferrerListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {

                SecLog.logWarn("[checkInstallReferrer] responseCode : " + responseCode);

                // On codes 1 to 3 the client is released and callback runs at once. On 0 the
                // referrer URL is read, and callback runs after any deep link in it has been
                // stored.
                switch (responseCode) {
                    // 연결 실패
                    case 1:
                    case 2:
                    case 3:
                        releaseReferrerClient();
                        if (callback != null) callback.call();
                        break;

                    // 연결 성공
                    case 0:
                        ReferrerDetails response = installReferrerClient.getInstallReferrer();
                        if (response != null) {
                            String referrerUrl = response.getReferrerUrl();
                            long referrerClickTime = response.getReferrerClickTimestamp();
                            long appInstallTime = response.getInstallBeginTimestamp();

                            SecLog.logWarn("[checkInstallReferrer] referrerUrl : " + referrerUrl);
                            Log.w("referrerUrl", "referrerUrl : " + referrerUrl);
                            SecLog.logWarn("[checkInstallReferrer] referrerClickTime : " + referrerClickTime);
                            SecLog.logWarn("[checkInstallReferrer] appInstallTime : " + appInstallTime);

                            if (!TextUtils.isEmpty(referrerUrl)) {
                                try {
                                    // The referrer URL is read as query parameters and only its
                                    // secdeeplink value is used; a parsing exception falls through
                                    // to callback with no deep link stored.
                                    Map<String, String> paramSet = CommonUtils2.parseQueryToMap(referrerUrl);
                                    String getUrl = paramSet.get("secdeeplink");
                                    SecLog.logWarn("[checkInstallReferrer] settingUrlReferrerUrl : " + getUrl);

                                    if ( !TextUtils.isEmpty(getUrl )) {

                                        // callback runs from openDeepLink after setDeepLinkUrl, so
                                        // handleIntentDeepLink (the callback from
                                        // checkInstallReferrerOnce) sees the referrer link already
                                        // stored and can replace it with a non-empty intent link.
                                        runOnUiThread(() -> {
                                            openDeepLink(getUrl, callback);
                                        });
                                    }
                                    else {
                                        if (callback != null) callback.call();
                                    }
                                } catch (Exception e) {
                                    if (callback != null) callback.call();
                                }
                            } else {
                                if (callback != null) callback.call();
                            }
                        }

                        releaseReferrerClient();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                SecLog.logWarn("onInstallReferrerServiceDisconnected :::: ");
                if (callback != null) callback.call();
                releaseReferrerClient();
            }

            private void openDeepLink(String deeplink, Action callback) {
                setDeepLinkUrl(deeplink);
                if (callback != null) callback.call();
            }
        });
    }

    /*************************************************
     * Google Install Referrer
     *************************************************/
    private void checkGoogleInstallReferrer(Action callback) {
        // Queries the Play Install Referrer library. The connection is ended and callback is
        // called on the OK path, on other response codes and on disconnect, with a RemoteException
        // swallowed. callback is not null-checked here, so a non-null Action is required.
        SecLog.logDebug("checkInstallReferrerGoogle :::");
        googleReferrerClient = InstallReferrerClient.newBuilder(this).build();

        googleReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        // google referrer 로 부터 설정된 값을 가져온다.
                        Map<String, String> paramSet = CommonUtils2.parseQueryToMap(googleReferrerClient.getInstallReferrer().getInstallReferrer());
                        String deeplink = paramSet.get("secdeeplink");
                        SecLog.logDebug("checkInstallReferrerGoogle ::: deeplink : " + deeplink);
                        // runOnUiThread runs the lambda at once when already on the UI thread and
                        // posts it otherwise; setDeepLinkUrl ignores a null or empty link, so a
                        // referrer without secdeeplink changes nothing.
                        runOnUiThread(() -> openDeepLink(deeplink));
                    } catch (RemoteException e) {
                        // noop
                    } finally {
                        // Because this sits in finally, the custom referrer check starts next
                        // whether or not reading succeeded.
                        googleReferrerClient.endConnection();
                        callback.call();
                    }
                } else {
                    googleReferrerClient.endConnection();
                    callback.call();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                googleReferrerClient.endConnection();
                callback.call();
            }

            private void openDeepLink(String deeplink) {
                setDeepLinkUrl(deeplink);
            }
        });
    }

    /**
     * Chains the custom referrer check and then the intent deep link; onCreate uses it as the
     * continuation of the Google referrer check while the check flag is still false.
     */
    private void checkInstallReferrerOnce(){
        checkInstallReferrer(() -> {
            handleIntentDeepLink();
        });
    }

    /**
     * Ends the custom referrer connection and clears the field; the null check makes repeat calls,
     * such as a disconnect after setup finished, do nothing.
     */
    private void releaseReferrerClient() {
        if(installReferrerClient != null) {
            installReferrerClient.endConnection();
            installReferrerClient = null;
        }
    }

    /*************************************************
     * 마케팅 푸시 등록
     *************************************************/
    private void showPushPermissionDialog(boolean isParkingAllowed) {
        // The bracketed date string from CommonUtils2.getSeoulDate is prefixed to both result
        // messages.
        String samsungAccountReferencePk = "[" + CommonUtils2.getSeoulDate() + "]";

        // Even after an early return here the caller has already set pushDialogShown, so the next
        // navigation call skips this step.
        if (SettingsManager.getInstance(this).getBoolean(AppConstants.MAIN_PUSH_DIALOG, false) || isFinishing() || isDestroyed()) {
            return;
        }
        // isParkingAllowed is true when opened from gotoMain and false from gotoOnBoarding. The
        // confirm button on the result alert therefore returns to the flow that opened the dialog,
        // and that flow's dialog gate then passes because MAIN_PUSH_DIALOG was just set.
        DialogHelper.from(this)
                .setListener(new DialogHelper.DialogListener.PushDialogListener() {
                    @Override
                    public void onDeny() {
                        AnalyticsTracker.createAction("app.push_config_push_deny").send();

                        // Either answer sets MAIN_PUSH_DIALOG, so the dialog appears at most once
                        // across launches.
                        SettingsManager.getInstance(MainActivity.this).putBoolean(AppConstants.MAIN_PUSH_DIALOG, true);
                        // 푸시 수신 안함 문구
                        if (!isFinishing()) {
                            // If the activity is finishing, no alert appears and no navigation
                            // follows from this answer.
                            DialogHelper.showAlert(
                                            MainActivity.this,
                                            getResources().getString(R.string.push_alert_title),
                                            samsungAccountReferencePk + getResources().getString(R.string.marketing_push_reject_toast),
                                            getResources().getString(R.string.confirm)
                                    )
                                    .onConfirm(() -> onRejected(isParkingAllowed));
                        }
                    }

                    private void onRejected(boolean isParkingAllowed) {
                        if (isParkingAllowed) {
                            gotoMain();
                        } else {
                            gotoOnBoarding();
                        }
                    }

                    @Override
                    public void onAccept() {
                        AnalyticsTracker.createAction("app.push_config_push_accept").send();

                        SettingsManager.getInstance(MainActivity.this).putBoolean(AppConstants.MAIN_PUSH_DIALOG, true);
                        // Acceptance writes "YY" to both the push status and its backup key.
                        SettingsManager.getInstance(MainActivity.this).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, "YY");
                        SettingsManager.getInstance(MainActivity.this).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS_BACKUP, "YY");

                        String fcmToken = SettingsManager.getInstance(MainActivity.this).getString(AppConstants.PREF_PUSH_TOKEN, null);
                        if (!TextUtils.isEmpty(fcmToken)) {
                            // The token is registered only when a non-empty one is stored under
                            // PREF_PUSH_TOKEN.
                            AdobePushManager.getInstance().registerPushToken(fcmToken);
                        }

                        // 푸쉬수신 동의 문구
                        if (!isFinishing()) {
                            DialogHelper.showAlert(
                                            MainActivity.this,
                                            getResources().getString(R.string.push_alert_title),
                                            samsungAccountReferencePk + getResources().getString(R.string.marketing_push_accept_toast),
                                            getResources().getString(R.string.confirm)
                                    )
                                    .onConfirm(() -> onAccepted(isParkingAllowed));
                        }
                    }

                    private void onAccepted(boolean isParkingAllowed) {
                        if (isParkingAllowed) {
                            gotoMain();
                        } else {
                            gotoOnBoarding();
                        }
                    }
                })
                .show();

        // The state event is sent as soon as showing is requested, before the user answers.
        AnalyticsTracker.createState("sec:app:push_config").send();
    }

    /*************************************************
     * 단말 정보 GCS 서버 등록
     *************************************************/
    private void registerDeviceInfo() {
        // Errors are ignored. Only a response with code "0000" records the current version under
        // PREF_KEY_REGIST_DEVICE_VERSION_GCS.
        SecLog.logWarn("::: gcsApiRegistDeviceInfo   :::");
        GcsApi.registerDevice(context, new DeviceInfoRequest(), new HttpRequestHelper.GcsResponseListener<DeviceInfoResponse>() {
            @Override
            public void onError(final String err) {
            }

            @Override
            public void onResponse(final DeviceInfoResponse response) {

                if (response != null) {
                    if ("0000".equals(response.code)) {
                        SettingsManager.getInstance(MainActivity.this).putString(AppConstants.PREF_KEY_REGIST_DEVICE_VERSION_GCS, "2.6.4");
                    }
                }
            }
        });
    }

    /*************************************************
     * GCS 서버 푸시 정보 등록
     *************************************************/
    private void updatePushInfo(){
        // Any error or non-"0000" response leaves PUSH_CONFIG_REG_SUCCESS false. A "0000" response
        // stores the version, the success flag and the server's pushNo as PUSH_CONFIG_SEQ.
        SecLog.logWarn("::: gcsApiUpdatePushInfo   :::");
        GcsApi.updatePushInfo(context, new PushInfoRequest(), new HttpRequestHelper.GcsResponseListener<PushInfoResponse>() {
            @Override
            public void onError(final String err) {
                SecLog.logWarn("onResponse err: " + err);

                SettingsManager.getInstance(MainActivity.this).putBoolean(AppConstants.PrefKey.PUSH_CONFIG_REG_SUCCESS.getValue(), false);
            }

            @Override
            public void onResponse(final PushInfoResponse response) {
                SecLog.logWarn("onResponse : " + response.code);

                if ("0000".equals(response.code)) {
                    SettingsManager.getInstance(MainActivity.this).putString(AppConstants.PREF_KEY_INSERT_PUSH_INFO_VERSION_GCS, "2.6.4");

                    // 푸쉬 정보 등록 성공 처리
                    SettingsManager.getInstance(MainActivity.this).putBoolean(AppConstants.PrefKey.PUSH_CONFIG_REG_SUCCESS.getValue(), true);
                    SettingsManager.getInstance(MainActivity.this).putString(AppConstants.PrefKey.PUSH_CONFIG_SEQ.getValue(), response.data.pushNo);

                } else {
                    SettingsManager.getInstance(context).putBoolean(AppConstants.PrefKey.PUSH_CONFIG_REG_SUCCESS.getValue(), false);
                }
            }
        });
    }

    private void gotoMain() {
        SecLog.log("gotoMain", Log.WARN);

        long elapsed = System.currentTimeMillis() - lastStartTime;
        // Example: onCreate at time 0 and the image fallback at 300 ms give elapsed 300, so this
        // call is reposted after 2000 - 300 = 1700 ms. Before splashFinished it simply returns,
        // since the video end or the image fallback will call again.
        if (!splashFinished || elapsed <= splashDelayMs) {
            if (splashFinished) {
                new Handler(Looper.getMainLooper()).postDelayed(this::gotoMain,
                        splashDelayMs - elapsed);
            }

            return;
        }

        // A true PREF_PERMISSION_FIRST skips the screen. Otherwise the permission activity opens
        // once, and onPermissionResult posts gotoMain again.
        if (!permissionRequested && !SettingsManager.getInstance(this).getBoolean(AppConstants.PREF_PERMISSION_FIRST, false) && permissionLauncher != null) {
            permissionRequested = true;
            Intent intent = new Intent(this, PermissionActivity.class);
            permissionLauncher.launch(intent);
            return;
        }

        // redirectToParking takes over navigation, and none of the later gates run.
        if (parkingEnabled) {
            redirectToParking();
            return;
        }

        // The empty branch means the dialog was already handled or the activity is finishing, so
        // the call falls through. Otherwise the dialog opens and its confirm button calls back
        // later.
        if (pushDialogShown ||
                SettingsManager.getInstance(this).getBoolean(AppConstants.MAIN_PUSH_DIALOG, false) ||
                isFinishing()) {
        } else {
            pushDialogShown = true;
            showPushPermissionDialog(true);
            return;
        }

        // Held back until onLoginSuccess sees pendingGotoMain and calls this method again.
        if (loginPending) {
            pendingGotoMain = true;
            return;
        }
        // The deferred link is applied last, so a non-empty one replaces any referrer or intent
        // link stored earlier.
        handleDeferredDeepLink();

        Intent intent = new Intent(this, NativeMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        // finish removes the splash so the user cannot navigate back to it.
        finish();
    }

    /**
     * Runs the same gates as gotoMain, but the permission result returns here and no login gate
     * applies; SECOND_ONBOARDING_BLOCK diverts to gotoMain.
     */
    private void gotoOnBoarding() {
        SecLog.log("gotoOnBoarding", Log.WARN);

        long elapsed = System.currentTimeMillis() - lastStartTime;
        if (!splashFinished || elapsed <= splashDelayMs) {
            if (splashFinished) {
                new Handler(Looper.getMainLooper()).postDelayed(this::gotoOnBoarding,
                        splashDelayMs - elapsed);
            }

            return;
        }

        if (!permissionRequested && !SettingsManager.getInstance(this).getBoolean(AppConstants.PREF_PERMISSION_FIRST, false) && onBoardingLauncher != null) {
            permissionRequested = true;
            Intent intent = new Intent(this, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            onBoardingLauncher.launch(intent);
            return;
        }

        if (parkingEnabled) {
            redirectToParking();
            return;
        }

        if (pushDialogShown ||
                SettingsManager.getInstance(this).getBoolean(AppConstants.MAIN_PUSH_DIALOG, false) ||
                isFinishing()) {
        } else {
            pushDialogShown = true;
            showPushPermissionDialog(false);
            return;
        }

        if (SettingsManager.getInstance(context).getBoolean(AppConstants.SECOND_ONBOARDING_BLOCK, false)) {
            // By now the permission and dialog flags are set, so gotoMain passes those gates and
            // ends at the main screen, still subject to loginPending.
            gotoMain();
            return;
        }

        handleDeferredDeepLink();

        Intent onboardIntent = new Intent(this, OnBoardingActivity.class);
        onboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(onboardIntent);

        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken before super.onCreate, so the minimum splash time is measured from the earliest
        // point.
        lastStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        // 알럿형 온보딩 표시 값 Reset
        SettingsManager.getInstance(this).putBoolean(AppConstants.FROM_SPLASH_TO_MAIN, true);
        SettingsManager.getInstance(this).putBoolean(AppConstants.CLOSE_ANNOUNCEMENT_BAR, false);
        // Clearing the deep link and campaign id keeps values from a previous launch from carrying
        // over; setDeepLinkUrl fills them again on this launch.
        SettingsManager.getInstance(this).putString(AppConstants.DEEPLINK, "");
        SettingsManager.getInstance(this).putString(AppConstants.CAMPAIGN_ID, "");
        SettingsManager.getInstance(this).putBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, false);

        initSplashImage();

        // Must run before the referrer flag is read below, because it can clear that flag after a
        // version change.
        initFirebaseMessaging();

        // Install Referrer 를 아직 확인하지 않았으면 Google Install Referrer 부터 확인
        if (!SettingsManager.getInstance(this).getBoolean(AppConstants.PREF_INSTALL_REFERRER_CHECK, false))
            checkGoogleInstallReferrer(this::checkInstallReferrerOnce);
        else
            checkDeepLink(this, getIntent(), this::setDeepLinkUrl);
    }

    private void initSplashImage() {
        SecLog.logDebug("initSplashImage");
        // A null splash file falls back to bundled media chosen by screen type in showSplash and
        // showSplashImage.
        SplashManager.SplashFile splashFile = SplashManager.getInstance().getSplashFile(isTabletScreen());
        showSplash(splashFile);
    }

    /**
     * On success, login is marked pending and gotoMain starts before the SSO page loads in
     * loginWebView with the auth code. The page's onLoginResult bridge call then triggers
     * login(false). On failure the user goes to onboarding.
     */
    private void loginWithAuthCode(String authCode, boolean success) {
        SecLog.logDebug("loginSamsungAccount : authCode exists ");
        if (success) {
            loginPending = true;
            gotoMain();

            binding.loginWebView.loadUrl(CommonUtils2.buildWebSsoLoginUrl("https://www.store.example/shop/", authCode, "https://www.store.example/shop/"));
        } else {
            gotoOnBoarding();
        }
    }

    /**
     * Posting to the main looper keeps the web view load and navigation on the UI thread,
     * whichever thread invoked this callback.
     */
    private void onSamsungLoginResult(boolean success, String authCode) {
        new Handler(Looper.getMainLooper())
                .post(() -> loginWithAuthCode(authCode, success));
    }

    private void savePushToken(String token) {
        // The token is stored before registerPushInfo runs because that method reads it back from
        // settings.
        SettingsManager.getInstance(this).putString(AppConstants.PrefKey.PUSH_TOKEN.getValue(), token);

        registerPushInfo();
    }

    private void onFirebaseTokenDeleted(Task<Void> task) {
        if (task.isSuccessful()) {
            SecLog.logDebug("[GCM] deleteToken success");
            CommonUtils2.registerPushToken(this);
        } else {
            // A failed deletion is only logged, and no new token is registered on this path.
            SecLog.logDebug("[GCM] deleteToken fail");
        }
    }

    /*************************************************
     * App
     * 앱 버전 정보 요청 후 SSL 팝업 설정 저장
     *************************************************/
    private void fetchAppVersion(String supportSSLTLSV11andV12) {
        // Only the exact string "Y" starts auto login. Any other value, including null, which
        // TextUtils.equals accepts, skips it while the version request still runs.
        if (TextUtils.equals(supportSSLTLSV11andV12, "Y"))
            autoLogin();

        String url = AppConstants.API_APP_VERSION + "?stId=1";

        AdobePushManager.getInstance().jsonRequestNoBody(Request.Method.GET, url)
                .sendCurrentRequest(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            SecLog.logDebug("getAppVersion old onSuccess : " + result);
                            Gson gson = new Gson();

                            // Gson returns null for an empty body, so getItems then throws and the
                            // catch below logs it. Only the first item's forceUpgrade value is
                            // stored.
                            AppConfigList appConfigList = gson.fromJson(result, AppConfigList.class);

                            if (appConfigList.getItems() != null && !appConfigList.getItems().isEmpty()) {
                                AppConfigData item = appConfigList.getItems().get(0);

                                SecLog.logDebug("PREF_SSL_POPUP_NOTI save : " + item.getForceUpgrade());
                                SettingsManager.getInstance(context).putString(AppConstants.PREF_SSL_POPUP_NOTI, item.getForceUpgrade());
                            }
                        } catch (Exception e) {
                            SecLog.logException(e);
                        }

                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // On a network error only a log line is written, and the previously stored
                        // popup setting stays.
                        SecLog.logDebug("getAppVersion old error : " + volleyError);
                    }
                });
    }

    /**
     * Posting lets the result callback return before navigation resumes and possibly finishes the
     * activity.
     */
    private void onPermissionResult(ActivityResult result) {
        new Handler(Looper.getMainLooper())
                .post(this::gotoMain);
    }

    private void onOnBoardingResult(ActivityResult result) {
        new Handler(Looper.getMainLooper())
                .post(this::gotoOnBoarding);
    }

    private void handleIntentDeepLink() {
        checkDeepLink(this, getIntent(), this::setDeepLinkUrl);
    }

    private void handleDeferredDeepLink() {
        // The stored deferred link is applied and then cleared, so it is used once.
        String deferredDeepLink = SettingsManager.getInstance(this).getString(AppConstants.DEFERRED_DEEP_LINK, "");
        SecLog.logDebug("Deferred Deeplink : " + deferredDeepLink);
        setDeepLinkUrl(deferredDeepLink);
        SettingsManager.getInstance(this).putString(AppConstants.DEFERRED_DEEP_LINK, "");
    }

    private void showSplash(SplashManager.SplashFile splashFile) {
        try {
            Uri uri;
            // A non-null file of IMAGE type is shown as a still image. Any other non-null file
            // plays from its file URI, and null plays the bundled raw video for the screen type.
            if (splashFile != null) {
                // 이미지 타입은 동영상 재생 없이 이미지로 표시
                if (splashFile.type == SplashManager.SplashType.IMAGE) {
                    showSplashImage(splashFile);
                    return;
                }

                uri = Uri.fromFile(splashFile.file);
            } else {
                int id;
                if (isTabletScreen()) {
                    id = R.raw.splash_2_0_fold;
                } else {
                    id = R.raw.splash_2_0;
                }

                // This android.resource URI addresses the raw resource in this package by its
                // numeric id.
                uri = Uri.parse(
                        "android.resource://"
                                + getPackageName()
                                + "/"
                                + id);
            }

            binding.layoutSplash.splashImage.setVisibility(View.GONE);
            binding.layoutSplash.playerView.setVisibility(View.VISIBLE);

            // The player is kept in a field so onDestroy can release it.
            player = new ExoPlayer.Builder(this).build();
            binding.layoutSplash.playerView.setPlayer(player);

            MediaItem mediaItem = MediaItem.fromUri(uri);
            player.setMediaItem(mediaItem);

            player.prepare();
            player.play();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // Only the ended state finishes the splash and starts navigation.
                    if (playbackState == Player.STATE_ENDED) {
                        splashFinished = true;
                        gotoMain();
                    }
                }

                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    // A playback error falls back to the still image, which marks the splash
                    // finished and continues navigation; with a null file that is the bundled
                    // drawable.
                    showSplashImage(splashFile);
                }
            });
        } catch (Exception e) {

            SecLog.logException(e);
            // Any exception while setting up playback falls back to the still image in the same
            // way.
            showSplashImage(splashFile);
        }
    }

    private void showSplashImage(SplashManager.SplashFile splashFile) {
        binding.layoutSplash.splashImage.setVisibility(View.VISIBLE);
        binding.layoutSplash.playerView.setVisibility(View.GONE);
        // Glide accepts either the File or the drawable resource id, so both cases share one load
        // call.
        Object image = splashFile != null ? splashFile.file : null;
        if (image == null) {
            int id;
            if (isTabletScreen()) {
                id = R.drawable.splash_2_0_fold;
            } else {
                id = R.drawable.splash_2_0;
            }
            image = id;
        }
        // Glide is not started on a finishing or destroyed activity, but the flag and navigation
        // below still run.
        if (!isFinishing() && !isDestroyed()) {
            Glide.with(binding.layoutSplash.splashImage)
                    .load(image)
                    .centerCrop()
                    .into(binding.layoutSplash.splashImage);
        }

        // On the image path the splash counts as finished at once, and gotoMain's timing check
        // keeps the image up for the rest of splashDelayMs.
        splashFinished = true;
        gotoMain();
    }

    private void onLoginFailed() {
        // Without a bound account service it is started and the flow waits for its callback.
        // Otherwise a new auth code is requested, and a false return sends the user to onboarding.
        if (accountService == null) {
            startSAService(true);
            return;
        }

        if (!requestAuthCode())
            gotoOnBoarding();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is unbound only when autoLogin set up sdkConfig and a connection exists.
        if (sdkConfig != null && serviceConnection != null) {
            unbindSAService();
        }
        // With the launchers null, any navigation call still queued skips the permission step
        // instead of launching on a destroyed activity.
        permissionLauncher = null;
        onBoardingLauncher = null;

        if (player != null) {
            player.release();
        }
    }

    private void setDeepLinkUrl(String deeplink) {
        SecLog.logDebug("setDeepLinkUrl : " + deeplink);

        // A null or empty link leaves the stored values untouched, so later callers only overwrite
        // them with real links.
        if (!TextUtils.isEmpty(deeplink)) {
            SettingsManager.getInstance(this).putString(AppConstants.DEEPLINK, deeplink);
            try {
                Uri deeplinkUri = Uri.parse(deeplink);
                String cid = deeplinkUri.getQueryParameter("cid");
                SettingsManager.getInstance(this).putString(AppConstants.CAMPAIGN_ID, cid);
            } catch (Exception e) {
                SecLog.logException(e);
            }
        }
    }
}
