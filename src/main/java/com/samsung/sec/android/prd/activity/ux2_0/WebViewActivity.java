/*
 * Hosts one web page, taken from the "url" extra, in a WebView and connects it to native login,
 * file picking, location prompts, popup windows and a membership-card dialog. The page calls
 * native code through WebAppInterface objects registered as "secapp" (and also "secapppopup" in
 * popups), whose listeners call back into this activity, while WebClient and ChromeClient send
 * page loads, new windows, file choosers and permission prompts here. Login results come back
 * through LoginManager and an AuthCodeListener and are handed to the page as javascript: URLs,
 * often after polling every 200 ms until login cookies appear or loading ends. Popup WebViews
 * stack inside webViewPopup and close topmost first. Several paths end the screen by starting
 * NativeMainActivity on a chosen tab and finishing.
 */
package com.samsung.sec.android.prd.activity.ux2_0;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.SamsungFamilyAppListActivity;
import com.samsung.sec.android.prd.activity.SecApplication;
import com.samsung.sec.android.prd.activity.SettingActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.EvCardInfo;
import com.samsung.sec.android.prd.data.MembershipCardHolder;
import com.samsung.sec.android.prd.webkit.SamsungWebView;

import app.account.AdobePushManager;
import app.account.LoginManager;
import app.account.MembershipManager;
import auth.AuthCodeListener;
import app.auth.ViewBindingActivity;
import app.ui.binding.WebviewLayoutBinding;
import app.log.AnalyticsTracker;
import app.log.CardNumberFormatter;
import app.log.CommonUtils2;
import app.log.DialogHelper;
import app.log.SecLog;
import app.log.SettingsManager;
import app.webbridge.ChromeClient;
import app.webbridge.WebAppInterface;
import app.webbridge.WebClient;
import webview.PopupWebViewContainer;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends ViewBindingActivity<WebviewLayoutBinding> {
    /**
     * Intent extra key read in onCreate; when the extra is true the screen was opened in parking
     * mode.
     */
    public static String EXTRA_ENTERED_TO_PARKING = "enteredToParking";
    private ValueCallback<Uri[]> filePathCallback = null;
    /**
     * Target URI for the last camera capture, rebuilt by createCaptureUri before each launch and
     * used by onFileChooserResult when the returned intent carries no data URI.
     */
    private Uri captureUri = null;
    private ActivityResultLauncher<Intent> fileChooserLauncher;
    private ActivityResultLauncher<Intent> accountLoginLauncher;
    /**
     * The prompt callback and origin are stored by onGeolocationPermissionPrompt and used later in
     * onRequestPermissionsResult, because the platform answers the permission request
     * asynchronously.
     */
    private GeolocationPermissions.Callback geolocationCallback;
    private ChromeClient chromeClient;
    /**
     * When true, a back press asks for confirmation before finishing, and onPageStarted does not
     * redirect to the home tab on main-site URLs.
     */
    boolean enteredToParking = false;
    /**
     * One-shot flag. handleIntentUrl sets it before the campus sign-in, and the next onLoginResult
     * clears it and skips the native login it would otherwise start.
     */
    boolean galaxyCampusPending = false;

    private String geolocationOrigin;
    private MembershipManager memberInfoLoader;

    public WebViewActivity() {
        super(WebviewLayoutBinding::inflate);
    }

    /* webobject Action */
    private WebAppInterface.AppMenuListener navigationListener = new WebAppInterface.AppMenuListener() {
        @Override
        public void onMembershipRequested() {
            // Every callback in this listener is called by WebAppInterface when the page asks for
            // a native menu action.
            onMembershipIconClick();
        }

        @Override
        public void onSettingsRequested() {
            // Goes through accountLoginLauncher so that onSettingResult can navigate to a URL the
            // settings screen returns.
            accountLoginLauncher.launch(new Intent(WebViewActivity.this, SettingActivity.class));
        }

        @Override
        public void onMenuRequested() {
            gotoMainTab(NativeMainActivity.Tab.TAB_MENU.getCode());
        }

        @Override
        public void onBackRequested() {
            onBackNavigation();
        }

        @Override
        public void onSamsungAppRequested() {
            startActivity(new Intent(WebViewActivity.this, SamsungFamilyAppListActivity.class));
        }
    };

    private WebAppInterface.LoginListener jsLoginListener = new WebAppInterface.LoginListener() {
        @Override
        public void startLogin() {
            SecLog.logDebug("[JavascriptInterface] requestAppLogin");
            // If the auth-code request cannot start, the page is told at once through
            // loadAppLoginFail instead of waiting for a callback.
            if (!requestAuthCode()) onNativeLoginFail();
        }

        @Override
        public boolean requestSaAuth() {
            SecLog.logDebug("[JavascriptInterface] requestSAAuthCode");
            // When the request starts, only-auth-code mode is switched on, so that
            // onSamsungAccountAuthCode hands the code to the page's sendAuthCodeToWeb function
            // instead of a pending sign-in callback.
            if (requestAuthCode()) {
                setOnlyAuthCode(true);
                return true;
            }
            return false;
        }

        @Override
        public void onLoginResult(String result) {
            SecLog.logDebug("[JavascriptInterface] loginSucces" + result);
            // The page reports its own login. A native login(true) follows only when client_tp
            // equals "SDC", or when the JSON cannot be parsed or lacks that key (the catch also
            // calls login). For example, {"client_tp":"SDC"} starts a login and {"client_tp":"X"}
            // does nothing.
            if (!galaxyCampusPending) {
                try {
                    JSONObject json = new JSONObject(result);
                    String clientTp = (String) json.get("client_tp");
                    if (clientTp.equals("SDC"))
                        samsungAccountManager.login(true);
                } catch (NullPointerException | JSONException e) {
                    SecLog.logDebug("errorLog : " + e.toString());
                    samsungAccountManager.login(true);
                }
            } else galaxyCampusPending = false;
        }
    };

    /**
     * WebView ClientListener
     */
    private WebClient.SecWebViewListener webViewClientListener = new WebClient.SecWebViewListener() {
        @Override
        public void onOpenPopup(String url) {
            openPopupWebView(url);
        }

        // Shows the loading overlay before loadLoginUrl because the token-carrying load may take a
        // while. showLoading also hides the overlay by itself after 5 seconds.
        private void loadWithToken(WebView view, String nextUrl, String token) {
            showLoading();
            ((SamsungWebView) view).loadLoginUrl(nextUrl, token);
        }

        @Override
        public void onNativeLogin(WebView view, String nextUrl) {
            SecLog.logDebug("onNativeLogin nextUrl : " + nextUrl);
            // The page asked for native sign-in. Once an access token is delivered, the next URL
            // is loaded with that token.
            requestSASDKSignIn(accessToken -> loadWithToken(view, nextUrl, accessToken));
        }

        @Override
        @SuppressLint("NewApi")
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            // Marks the WebView as loading. loadUrlWhenPageReady polls this flag and waits for
            // onPageFinished to clear it before injecting a script.
            binding.webView.setLoading(true);
            // A main-site or redirect URL means the web flow has returned to the site root, so
            // this screen hands off to the native home tab. If a login is still running, the
            // WebView is hidden and checkLoginAndRedirect polls until the login ends. Parking mode
            // keeps the page here.
            if (CommonUtils2.isMainSiteUrl(url) || CommonUtils2.isSecRedirect(url)) {
                if (!enteredToParking) {
                    if (!samsungAccountManager.isLoggingIn()) {
                        gotoMainTab(NativeMainActivity.Tab.TAB_HOME.getCode());
                    } else {
                        checkLoginAndRedirect(0);
                        binding.webView.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onLogout() {
            logoutNativeOnly();
        }

        @Override
        public void onClosePopup() {
            SecLog.logDebug("onWebViewClientListener : deletePopupWebview");
            // Forced close, so the topmost popup is removed even when it reports itself as
            // dismissable.
            closePopupWebView(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            binding.webView.setLoading(false);
            // On tablets the page's viewport meta is rewritten so that any maximum-scale part is
            // replaced by maximum-scale=5.0, and a meta tag is created if none exists. For
            // example, "width=device-width, maximum-scale=1" becomes "width=device-width,
            // maximum-scale=5.0".
            if (isTabletScreen())
                view.evaluateJavascript("var m = document.querySelector('meta[name=viewport]');" +
                        "if (!m) {" +
                        "  m = document.createElement('meta');" +
                        "  m.name = 'viewport';" +
                        "  document.head.appendChild(m);" +
                        "}" +
                        "var content = m.getAttribute('content') || '';" +
                        "var parts = content.split(',');" +
                        "var newContent = [];" +
                        "parts.forEach(function(p) {  " +
                        " if (!p.trim().startsWith('maximum-scale')) newContent.push(p.trim()); " +
                        "});" +
                        "newContent.push('maximum-scale=5.0');" +
                        "m.setAttribute('content', newContent.join(', '));", null);
        }
    };

    /**
     * Receives account-service results. An error or an expired token both end in
     * onNativeLoginFail, and a success injects the token into the page through
     * onSamsungAccountLoginSuccess.
     */
    private final LoginManager samsungAccountManager = new LoginManager(this, new LoginManager.LoginListener() {
        @Override
        public void onLoginError() {
            SecLog.logDebug("[OnSAServiceListener] onSALoginFail");
            onNativeLoginFail();
        }

        @Override
        public void onTokenExpired() {
            SecLog.logDebug("[OnSAServiceListener] onSARefreshTokenExpired");
            onNativeLoginFail();
        }

        @Override
        public void onLoginSuccess() {
            SecLog.logDebug("[OnSAServiceListener] onSALoginSuccess");
            onSamsungAccountLoginSuccess();
        }
    });

    /**
     * Setup order matters. enteredToParking is read before any page callback can check it,
     * sdkConfig exists before any login request, and the WebView clients and JS interface are
     * attached before handleIntentUrl loads the first page (which may finish the activity right
     * away). The result launchers are registered here because registration is only allowed before
     * the activity is started.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        memberInfoLoader = new MembershipManager(this);
        enteredToParking = getIntent().getBooleanExtra(EXTRA_ENTERED_TO_PARKING, false);

        initSamsungAccount();
        bindClickListeners();
        setUpWebView();
        handleIntentUrl();
        registerActivityLaunchers();
    }

    @Override
    protected void onDestroy() {
        // Tears down the main WebView after the activity is gone. Popup WebViews are destroyed
        // only through closePopupWebView.
        super.onDestroy();
        binding.webView.removeAllViews();
        binding.webView.clearCache(false);
        binding.webView.destroyDrawingCache();
        binding.webView.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SecLog.logDebug("onNewIntent : " + intent.getStringExtra("url"));
        // A new intent for a running instance replaces the page with its "url" extra. The login
        // and orientation handling of handleIntentUrl is not repeated here.
        binding.webView.navigate(intent.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // In parking mode back asks for confirmation and finishes only on confirm. Otherwise it
        // closes a popup or goes back in history, as onBackNavigation decides.
        if (enteredToParking)
            DialogHelper.showConfirm(this, null, getString(R.string.main_finish_dialog))
                    .setOnConfirm(this::finish);
        else
            onBackNavigation();
    }

    /**
     * The geolocation request code is checked here; every other request code falls through to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // result of the geolocation permission request
        if (requestCode == 3003) {
            // An empty results array, which the platform gives when the request is interrupted,
            // counts as denied.
            boolean granted = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            SecLog.logDebug("onRequestPermissionsResult : " + requestCode + ", granted : " + granted);
            if (geolocationCallback != null) {
                // The same flag is passed for allow and retain, so WebView remembers a grant for
                // the origin and asks again after a denial. The origin passed is the one stored
                // from the prompt's originHp argument.
                geolocationCallback.invoke(geolocationOrigin, granted, granted);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The listener routes every auth-code result through onSamsungAccountResult, which moves it
     * onto the UI thread.
     */
    private void initSamsungAccount() {
        SecLog.logDebug("[SA] initLogin");
        sdkConfig = new AuthCodeListener((result, code) -> onSamsungAccountResult(result, code));
        startSAService(false);
    }

    private void bindClickListeners() {
        // Every button of the membership overlays is wired here. Each handler hides its overlay
        // and may send analytics or navigate the main WebView.
        binding.membershipDialog.loginDimNextBtn.setOnClickListener(this::onClickLoginPopupLogin);
        binding.membershipDialog.loginDimCloseBtn.setOnClickListener(this::onClickLoginPopupClose);
        binding.membershipDialog.membershipDimNextBtn.setOnClickListener(this::onClickErrorCheck);
        binding.membershipDialog.membershipDimCloseBtn.setOnClickListener(this::onClickErrorRetryCheck);
        binding.membershipDialog.membershipRestDialogConfirmBtn.setOnClickListener(this::onClickIssueConfirmCheck);
        binding.membershipDialog.membershipMoveDialogConfirmBtn.setOnClickListener(this::onClickIssueConfirmJoin);
        binding.membershipDialog.membershipMoveDialogCancelBtn.setOnClickListener(this::onClickIssueConfirmClose);
        binding.membershipDialog.membershipMoveDialogCloseBtn.setOnClickListener(this::onClickIssueDismiss);
        binding.membershipDialog.membershipRestDialogCancelBtn.setOnClickListener(this::onClickCardIssueCancel);
        binding.membershipDialog.membershipRestDialogCloseBtn.setOnClickListener(this::onClickCardIssueLater);
        binding.membershipDialog.barcodePointDimCloseBtn.setOnClickListener(this::onClickMembershipPopupClose);
        binding.membershipDialog.barcodeAllPointDimCloseBtn.setOnClickListener(this::onClickOkcashbagClose);
        binding.membershipDialog.gotoCashbagcardPageTxt.setOnClickListener(this::onClickMembershipChange);
    }

    private void setUpWebView() {
        SecLog.logDebug("setWebView");
        // Registers the bridge as "secapp", the name page scripts use to reach navigationListener
        // and jsLoginListener.
        binding.webView.addJavascriptInterface(new WebAppInterface(binding.webView, context, navigationListener, jsLoginListener), "secapp");
        binding.webView.requestFocus();

        /* Webview client chrome */
        chromeClient = new ChromeClient(this, new ChromeClient.ChromeClientListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onGeolocationPermissionPrompt(@NonNull String origin, @NonNull String[] permissions,
                                                      int requestCode, GeolocationPermissions.Callback callback, String originHp) {
                // Only the latest prompt is kept. A second prompt before the permission result
                // overwrites the stored callback, and the earlier one is never invoked.
                geolocationCallback = callback;
                geolocationOrigin = originHp;
                requestPermissions(permissions, requestCode);
            }

            @Override
            public WebView onCreateWindow(final String url) {
                // Returning the new popup's WebView lets the ChromeClient hand it to the page that
                // called window.open.
                return openPopupWebView(url);
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
                // WebView expects exactly one answer for each chooser it opens, so a chooser that
                // is still pending is answered with null before the new callback takes its place.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;

                String[] filePathCheck = params.getAcceptTypes();
                SecLog.logDebug("type = " + Arrays.toString(filePathCheck));
                SecLog.logDebug("type# = " + filePathCheck[0]);
                boolean isCaptureEnabled = params.isCaptureEnabled();

                // 이미지 + 비디오 둘 다 포함된 경우(미디어 선택)
                if (acceptsImageAndVideo(filePathCheck)) {
                    launchMediaChooser(isCaptureEnabled);
                }
                // 모든 타입
                else if (filePathCheck[0].equals("*/*")) {
                    launchChooser(isCaptureEnabled, "*/*");
                }
                // 단독 타입(이미지 or 비디오)
                else {
                    showFileChooserDialog(filePathCheck, params);
                }
                // Returning true tells WebView that the app handles the chooser and will answer
                // through filePathCallback.
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                // Window close requests from scripts force-close the topmost popup, whichever
                // popup made the request.
                closePopupWebView(true);
            }
        });

        binding.webView.setWebViewClient(new WebClient(this, false, webViewClientListener));
        binding.webView.setWebChromeClient(chromeClient);
        // Remote debugging of page contents is switched off process-wide, since this static call
        // affects all WebViews in the app.
        WebView.setWebContentsDebuggingEnabled(false);
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void showFileChooserDialog(String[] filePathCheck, WebChromeClient.FileChooserParams params) {
        DialogHelper.showChooser(context,
                        "",
                        filePathCheck[0].equals("video/*") ? "동영상선택" : "사진선택",
                        "앨범에서 선택",
                        "카메라로 촬영")
                .setCancelable(false)
                .setCallback(new DialogHelper.DialogCallback.DialogButtonListener() {
            @Override
            public void onCaptureSelected() {
                launchFileChooser(params, true);
            }

            @Override
            public void onGallerySelected() {
                launchFileChooser(params, false);
            }

            @Override
            public void onCancelled() {
                // Cancelling answers null so that the page's file input can open the chooser
                // again.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
    }

    /**
     * Every call stacks a new PopupWebViewContainer as the last child of webViewPopup, and
     * closePopupWebView removes that last child first. The app's marker and browser info are
     * appended to the popup's default user agent, and the same bridge is bound under two names so
     * popup scripts can use either.
     */
    private WebView openPopupWebView(String url) {
        SecLog.log("showWebViewPopup : " + url, Log.WARN);
        final PopupWebViewContainer popupWebViewHolder = new PopupWebViewContainer(this.context, binding.webViewPopup);
        // A null URL leaves the popup blank, as in onCreateWindow, where WebView fills the
        // returned view itself.
        if (url != null) popupWebViewHolder.loadUrl(url);
        WebSettings popupWebviewsettings = popupWebViewHolder.getPopupWebView().getSettings();
        String useragent = popupWebviewsettings.getUserAgentString();
        useragent += AppConstants.USER_AGENT + CommonUtils2.getBrowserInfo();
        popupWebviewsettings.setUserAgentString(useragent);
        // The true argument builds WebClient in popup mode. Its callbacks still go to the shared
        // webViewClientListener.
        popupWebViewHolder.setWebViewClient(new WebClient(context, true, webViewClientListener));
        popupWebViewHolder.getPopupWebView().addJavascriptInterface(new WebAppInterface(popupWebViewHolder.getPopupWebView(), context, navigationListener, jsLoginListener), "secapppopup");
        popupWebViewHolder.getPopupWebView().addJavascriptInterface(new WebAppInterface(popupWebViewHolder.getPopupWebView(), context, navigationListener, jsLoginListener), "secapp");
        popupWebViewHolder.setWebChromeClient(chromeClient);

        binding.webViewPopup.setVisibility(View.VISIBLE);
        binding.webViewPopup.addView(popupWebViewHolder);

        popupWebViewHolder.setWebViewPopupListener(v -> onPopupCloseClick(v));
        return popupWebViewHolder.getPopupWebView();
    }

// ================================================== PopWebView ==================================================

    /**
     * Below are Popupwebview close Button Execution Below
     */

    public boolean closePopupWebView(boolean isForceClose) {

        // Acts only on the topmost popup. When not forced, it is removed only if isDismissable()
        // returns false. The method returns true whenever any popup exists, even if nothing was
        // removed, so a back press is consumed either way.
        if (binding.webViewPopup.getChildCount() > 0) {
            PopupWebViewContainer popupWebViewHolder = (PopupWebViewContainer) binding.webViewPopup
                    .getChildAt(binding.webViewPopup.getChildCount() - 1);
            if (isForceClose || !popupWebViewHolder.isDismissable()) {
                binding.webViewPopup.removeView(popupWebViewHolder);
                // Detaching comes before destroy(), since a WebView should not be destroyed while
                // still attached to a parent.
                popupWebViewHolder.destroyDrawingCache();
                SamsungWebView popupWebView = popupWebViewHolder.getPopupWebView();
                popupWebView.removeAllViews();
                popupWebView.clearCache(false);
                popupWebView.destroyDrawingCache();
                popupWebView.destroy();
                // After the last popup is gone the container is hidden so the main WebView
                // receives touches again.
                if (binding.webViewPopup.getChildCount() <= 0) {
                    binding.webViewPopup.removeAllViews();
                    binding.webViewPopup.setVisibility(View.GONE);
                }
            }

            SecLog.logDebug("main webview url check : " + binding.webView.getUrl());
            // If the main page has no URL or is one to be opened outside, there is nothing left to
            // show here, so control passes to the native main screen, which also finishes this
            // activity.
            if (binding.webView.getUrl() == null || AppConstants.shouldOpenExternally(binding.webView.getUrl())) {
                //home화면으로 이동
                gotoMainTab(NativeMainActivity.Tab.TAB_NONE.getCode());
            }
            return true;
        }
        return false;
    }

    /**
     * Get Membership Card
     */
    public void fetchMembershipCard() {
        // Issues two requests. The GET stores the encrypted value of the first item in
        // MembershipCardHolder, and the POST, sent without waiting for the GET callback, fetches
        // the card data that drives the dialogs. The loading overlay is hidden by the POST
        // callbacks and by the GET error.
        String url = AppConstants.API_MEMBERSHIPCARD10;
        JSONObject object = null;

        AdobePushManager.create(context)
                .jsonRequestNoBody(Request.Method.GET, url)
                .sendCurrentRequest(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String response) {
                        try {
                            SecLog.logDebug("AES11 : ");
                            JSONObject obj = new JSONObject(response);
                            JSONArray array = obj.getJSONArray("items");
                            // Only the first entry of "items" is used. An empty array throws, and
                            // the exception is only logged.
                            JSONObject entry = array.getJSONObject(0);
                            String encValue = entry.getString("encVal");
                            MembershipCardHolder.setMemberShipCard(encValue);
                            SecLog.logDebug("AES33:");
                        } catch (Exception e) {
                            SecLog.logException(e);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideLoading();
                        SecLog.logDebug("AES0000 : ");
                    }
                });

        try {
            object = new JSONObject();
            object.put("ivcompany", "C100");            // C100 고정
            object.put("ivcountry", "KR");                // 국가코드 두자리 KR 고정
            // The member id comes from saved settings. An empty MEM_ID is still sent, because
            // onMembershipIconClick checks it but loadMembershipInfo does not.
            object.put("ivmemid", SettingsManager.getInstance(context).getString("MEM_ID", ""));
        } catch (JSONException e) {
            SecLog.logException(e);
        }

        AdobePushManager.create(context)
                .jsonRequest(Request.Method.POST, AppConstants.API_MEMBERSHIP_GETMEMBER_CARD_API, object)
                .sendCurrentRequest(new AdobePushManager.ResultListener() {
            @Override
            public void onResult(String response) {

                hideLoading();
                SecLog.logDebug("getMemberCardInfo : onResponse : " + response);

                // Gson fills EvCardInfo from the response body. Any missing field that the
                // branches below call equals on throws a NullPointerException, which the catch
                // below turns into the generic card-info alert.
                EvCardInfo cardInfo = new Gson().fromJson(response, EvCardInfo.class);

                try {
                    SecLog.logDebug("getMemberCardNo : evtype : " + cardInfo.getEvtype());
                    SecLog.logDebug("getMemberCardNo : evmessage : " + cardInfo.getEvmessage());

                    // evtype "S" with a card count of "0" or "000" shows the no-card overlay. With
                    // any other count, evrepcardgubn "O" shows the all-point overlay and other
                    // values show the point overlay.
                    if (cardInfo.getEvtype().equals("S")) {
                        SecLog.logDebug("getMemberCardNo : evcardcnt : " + cardInfo.getEvcardcnt());
                        SecLog.logDebug("getMemberCardNo : evrepcardgubn : " + cardInfo.getEvrepcardgubn());

                        if (cardInfo.getEvcardcnt().equals("0") || cardInfo.getEvcardcnt().equals("000")) {
                            //멤버쉽카드 없음 팝업 노출
                            binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.VISIBLE);
                        } else {
                            SecLog.logDebug("getMemberCardNo : evrepcardno : " + cardInfo.getEvrepcardno());
                            SecLog.logDebug("getMemberCardNo : evrepcardgubn : " + cardInfo.getEvrepcardgubn());
                            SecLog.logDebug("getMemberCardNo : evtype : " + cardInfo.getEvtype());

                            /* Okcashbag 회원여부 및 보유 포인트 보여줌 */
                            /*   evrepcardgubn = "O" : OKcashbag Card     */
                            if (cardInfo.getEvrepcardgubn().equals("O")) {
                                //OKCashbag 팝업 노출

                                SecLog.logDebug("CARD Number : " + CardNumberFormatter.format(cardInfo.getEvrepcardno()));
                                final String cardNumber = CardNumberFormatter.format(cardInfo.getEvrepcardno());
                                SecLog.logDebug("CARD Number : " + cardInfo.getEvrepcardno());
                                SecLog.logDebug("CARD Number : " + cardNumber);

                                // The overlay is made visible first so that the barcode image is
                                // laid out and has a real size when the layout listener fires.
                                binding.membershipDialog.barcodeAllPointDimLayout.setVisibility(View.VISIBLE);

                                // 해당 뷰의 ViewTreeObserver를 통해 뷰트리가 변경될 때를 감지합니다.
                                ViewTreeObserver vto = binding.membershipDialog.obarcodeImg.getViewTreeObserver();
                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {

                                        // 레이아웃이 변경되면 더 이상 변경 사항을 감지할 필요가 없으므로 리스너를 제거합니다.
                                        binding.membershipDialog.obarcodeImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                        // Built at the measured size of the image view. Before
                                        // layout both sizes are zero and encoding would fail.
                                        Bitmap barcode = createBarcodeBitmap(cardNumber, binding.membershipDialog.obarcodeImg.getWidth(), binding.membershipDialog.obarcodeImg.getHeight());
                                        binding.membershipDialog.obarcodeImg.setImageBitmap(barcode);
                                        binding.membershipDialog.obarcodeImg.invalidate();
                                    }
                                });

                                // Splits the formatted number into four groups of four characters.
                                // A value shorter than 16 characters throws here, and the outer
                                // catch shows the card-info alert.
                                binding.membershipDialog.ocardNum.setText(cardNumber.substring(0, 4) + "   " + cardNumber.substring(4, 8) + "   " + cardNumber.substring(8, 12) + "   " + cardNumber.substring(12, 16));

                                // The saved balance keeps only its integer part, so "12345.67"
                                // passes 12345 to formatNumberWithComma and " P" is appended. An
                                // empty balance leaves the text as it was, and a non-numeric one
                                // throws into the outer catch.
                                if (SettingsManager.getInstance(context).getString("MEMBERSHIP_POINT_BALANCE", "").length() > 0) {
                                    if (SettingsManager.getInstance(context).getString("MEMBERSHIP_POINT_BALANCE", "").contains(".")) {
                                        String[] splitPoint = SettingsManager.getInstance(context).getString("MEMBERSHIP_POINT_BALANCE", "").split("\\.");
                                        binding.membershipDialog.opointTxt.setText(CommonUtils2.formatNumberWithComma(Integer.parseInt(splitPoint[0])) + " P");
                                    } else {
                                        binding.membershipDialog.opointTxt.setText(CommonUtils2.formatNumberWithComma(Integer.parseInt(SettingsManager.getInstance(context).getString("MEMBERSHIP_POINT_BALANCE", ""))) + " P");
                                    }
                                }

                                AnalyticsTracker.createState("sec:app:membershipcard:okcashbag_popup").send();

                            } else {

                                /* OKcashbag이 아니면, 멤버쉽 설치폰으로 간주하고 멤버쉽카드 보여줌 */

                                //멤버쉽카드 및 ID 보여주는 팝업 노출
                                binding.membershipDialog.barcodePointDimLayout.setVisibility(View.VISIBLE);
                                final String cardNumber = CardNumberFormatter.format(cardInfo.getEvrepcardno());
                                SecLog.logDebug("CARD Number : " + cardNumber);

                                // 해당 뷰의 ViewTreeObserver를 통해 뷰트리가 변경될 때를 감지합니다.
                                ViewTreeObserver vto = binding.membershipDialog.barcodeImg.getViewTreeObserver();
                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // 레이아웃이 변경되면 더 이상 변경 사항을 감지할 필요가 없으므로 리스너를 제거합니다.
                                        binding.membershipDialog.barcodeImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                        Bitmap barcode = createBarcodeBitmap(cardNumber, binding.membershipDialog.barcodeImg.getWidth(), binding.membershipDialog.barcodeImg.getHeight());
                                        binding.membershipDialog.barcodeImg.setImageBitmap(barcode);
                                        binding.membershipDialog.barcodeImg.invalidate();
                                    }
                                });

                                binding.membershipDialog.cardNumTxt.setText(cardNumber.substring(0, 4) + "   " + cardNumber.substring(4, 8) + "   " + cardNumber.substring(8, 12) + "   " + cardNumber.substring(12, 16));
                                if (SettingsManager.getInstance(context).getString("MEMBERSHIP_POINT_BALANCE", "").length() > 0) {
                                    if (SettingsManager.getInstance(context).getString("MEMBERSHIP_POINT_BALANCE", "").contains(".")) {
                                        String[] splitPoint = SettingsManager.getInstance(context).getString("MEMBERSHIP_POINT_BALANCE", "").split("\\.");
                                        binding.membershipDialog.mpointTxt.setText(CommonUtils2.formatNumberWithComma(Integer.parseInt(splitPoint[0])) + " P");
                                    } else {
                                        binding.membershipDialog.mpointTxt.setText(CommonUtils2.formatNumberWithComma(Integer.parseInt(SettingsManager.getInstance(context).getString("MEMBERSHIP_POINT_BALANCE", ""))) + " P");
                                    }
                                }

                                AnalyticsTracker.createState("sec:app:membershipcrd:membership_popup").send();
                            }
                        }
                    } else if (cardInfo.getEvtype().equals("E") || (cardInfo.getEvtype().equals("W") && (cardInfo.getEvcardcnt().equals("0") || cardInfo.getEvcardcnt().equals("000")))) {
                        //멤버쉽카드 없음 팝업 노출
                        binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.VISIBLE);
                    } else {
                        //정보 접수 오류 팝업 노출
                        binding.membershipDialog.membershipDimLayout.setVisibility(View.VISIBLE);
                        binding.membershipDialog.membershipErrorTxt.setText(getString(R.string.membership_dialog_info_error_txt));
                    }
                } catch (Exception e) {
                    SecLog.logException(e);
                    // Reached by parse, null or index errors in the branches above. The empty
                    // callback only closes the alert.
                    DialogHelper.showAlert(WebViewActivity.this,
                            getString(R.string.dialog_default_title),
                            getString(R.string.membership_card_info_error_txt),
                            getResources().getString(R.string.confirm))
                            .setCallback(() -> { });
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                // The network error may be null, so its message is logged only when it is present.
                // The error overlay is shown in both cases.
                if (error != null)
                    SecLog.logDebug("getMemberCardInfo : error : " + error.getMessage());
                binding.membershipDialog.membershipDimLayout.setVisibility(View.VISIBLE);
                binding.membershipDialog.membershipErrorTxt.setText(getString(R.string.membership_dialog_info_error_txt));
            }
        });
    }

    private void onClickOkcashbagClose(View v) {
        AnalyticsTracker.createAction("app.membershipcard_okcashbag_popup_close").send();
        binding.membershipDialog.barcodeAllPointDimLayout.setVisibility(View.GONE);
    }

    private void onClickMembershipChange(View v) {
        AnalyticsTracker.createAction("app.membershipcard_membership_popup_change").send();
        // Leaves the point overlay for the card-issue page in the main WebView.
        binding.webView.navigate("https://www.store.example/sec/membership/membershipAppCardIssue/");
        binding.membershipDialog.barcodePointDimLayout.setVisibility(View.GONE);
    }

    private void onClickLoginPopupLogin(View v) {
        AnalyticsTracker.createAction("app.membershipcard_login_popup_login").send();
        binding.membershipDialog.loginDimLayout.setVisibility(View.GONE);
        // The membership icon found no login cookies, so the main WebView goes to the web login
        // page, which returns to the site root afterwards.
        binding.webView.navigate("https://www.store.example/sec/member/indexLogin/?returnUrl=%2Fsec%2F");
    }

    private void onClickLoginPopupClose(View v) {
        AnalyticsTracker.createAction("app.membershipcard_login_popup_close").send();
        binding.membershipDialog.loginDimLayout.setVisibility(View.GONE);
    }

    private void onClickErrorCheck(View v) {
        AnalyticsTracker.createAction("app.membershipcard_error_check").send();
        binding.membershipDialog.membershipDimLayout.setVisibility(View.GONE);
    }

    /**
     * Same action name and effect as onClickErrorCheck, so both buttons of the error overlay just
     * close it.
     */
    private void onClickErrorRetryCheck(View v) {
        AnalyticsTracker.createAction("app.membershipcard_error_check").send();
        binding.membershipDialog.membershipDimLayout.setVisibility(View.GONE);
    }

    private void onClickIssueConfirmCheck(View v) {
        AnalyticsTracker.createAction("app.membershipcard_issue_confirm_check").send();
        binding.webView.navigate("https://www.store.example/sec/membership/membershipAppCardIssue/");
        binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.GONE);
    }

    private void onClickIssueConfirmJoin(View v) {
        AnalyticsTracker.createAction("app.membershipcard_issue_confirm_check").send();
        binding.webView.navigate("https://www.store.example/sec/membership/membershipJoin/");
        binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.GONE);
    }

    private void onClickIssueConfirmClose(View v) {
        AnalyticsTracker.createAction("app.membershipcard_issue_confirm_close").send();
        binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.GONE);
    }

    private void onPopupCloseClick(View v) {
        // The popup's own close button always forces the close, whatever isDismissable returns.
        closePopupWebView(true);
    }

// ================================================== SAConnector ==================================================

    private void showLoadingOnUi() {
        // Runs on the UI thread only. Callers go through showLoading and hideLoading, which post
        // here with runOnUiThread.
        binding.loadingProgressBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingOnUi() {
        binding.loadingProgressBarLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        SecLog.log("visibleLoadingView", Log.WARN);
        // Safe to call from any thread, because the view change is posted to the UI thread.
        runOnUiThread(this::showLoadingOnUi);

        Handler handler = new Handler(Looper.getMainLooper());
        // Each call schedules its own hide 5 seconds later, so the overlay never stays up longer
        // than that. Overlapping calls share the earliest timer: a show at 0 s and another at 4 s
        // are both hidden at 5 s.
        handler.postDelayed(this::hideLoading, 5000);
    }

    private void hideLoading() {
        SecLog.log("invisibleLoadingView", Log.WARN);
        runOnUiThread(this::hideLoadingOnUi);
    }

    /**
     * The three retry helpers only increase the counter and recall the matching poller, which
     * keeps each delayed lambda short.
     */
    private void retryLoginCheck(int retryCount) {
        checkLoginAndRedirect(retryCount + 1);
    }

    private void retryLoadUrlWhenLoggedIn(String url, int retryCount) {
        loadUrlWhenLoggedIn(url, retryCount + 1);
    }

    private void retryLoadUrlWhenPageReady(String url, int retryCount) {
        loadUrlWhenPageReady(url, retryCount + 1);
    }

    /**
     * Polls every 200 ms while a login runs, up to 50 times, so it waits at most about 10 seconds
     * (50 × 200 ms). Both branches end on the home tab: after the login ends, or when retries run
     * out.
     */
    private void checkLoginAndRedirect(int retryCount) {
        final int MAX_RETRIES = 50;
        if ((samsungAccountManager.isLoggingIn() && retryCount < MAX_RETRIES)) {
            // Called on each retry, so the overlay stays up during polling, with a new 5-second
            // hide timer each time.
            showLoading();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> retryLoginCheck(retryCount), 200);

        } else {
            // 로그인 완료 또는 최대 재시도 횟수 도달 시 메인 화면으로 이동
            SecLog.logWarn("[onNativeLoginSuccess] webViewAccountLoginCheck : " + retryCount);

            gotoMainTab(NativeMainActivity.Tab.TAB_HOME.getCode());
            hideLoading();
        }
    }

    /**
     * Waits for the WebView to hold login cookies before loading the URL, with the same limit of
     * 50 retries every 200 ms. After about 10 seconds the URL is loaded even without cookies.
     */
    private void loadUrlWhenLoggedIn(String nextUrl, int retryCount) {
        final int MAX_RETRIES = 50;
        if ((!binding.webView.hasLoginCookies() && retryCount < MAX_RETRIES)) {
            showLoading();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> retryLoadUrlWhenLoggedIn(nextUrl, retryCount), 200);

        } else {
            // 로그인 쿠키 확인 또는 최대 재시도 횟수 도달 시 url 로딩
            SecLog.logWarn("[onNativeLoginSuccess] webViewLoginInitCheck : " + retryCount);

            hideLoading();
            binding.webView.loadUrl(nextUrl);
        }
    }

    /**
     * Waits until the current page finishes loading, so an injected javascript: URL reaches the
     * loaded page. It gives up after 50 checks, about 10 seconds, and loads anyway. No overlay is
     * shown while waiting.
     */
    private void loadUrlWhenPageReady(String nextUrl, int retryCount) {
        final int MAX_RETRIES = 50;
        if ((binding.webView.isLoading() && retryCount < MAX_RETRIES)) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> retryLoadUrlWhenPageReady(nextUrl, retryCount), 200);

        } else {
            // 페이지 로딩 완료 또는 최대 재시도 횟수 도달 시 url 로딩
            SecLog.logWarn("[onNativeLoginSuccess] webViewLoginPageLoadingCheck : " + retryCount);

            binding.webView.loadUrl(nextUrl);
        }
    }

    /**
     * Load Url for account login failure
     */
    private void loadAppLoginFail() {
        // Calls the page's appLogin function with two empty arguments, the form these login paths
        // use to report a failure.
        binding.webView.loadUrl("javascript:appLogin('', '')");
    }

    /**
     * 모바일카드 바코드
     */
    private Bitmap createBarcodeBitmap(String data, int width, int height) {
        // Renders data as a CODE_128 barcode of exactly width × height pixels, setting each pixel
        // from the matrix: black when set, and the fixed background color otherwise. Any encoding
        // error, such as a zero size, is logged and null is returned.
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Bitmap bitmap = null;

        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(data,
                    BarcodeFormat.CODE_128, width, height);
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : 0xffefefef);
                }
            }
        } catch (Exception e) {
            SecLog.logException(e);
        }
        return bitmap;
    }

    /**
     * 계정 로그인 성공
     */
    private void onSamsungAccountLoginSuccess() {
        // After a native login, the access token and account GUID from settings are passed to the
        // page's appLogin function. This happens only when the current host is one of the two site
        // hosts and the page is not an in-store page, and it waits for the page to finish loading
        // first.
        String currentUrl = binding.webView.getUrl();
        String url = "";

        if (binding.webView.getUrl() != null) {
            url = binding.webView.getUrl();
        }

        // A null URL is treated as an empty string, so the contains check never sees null.
        if (!(url.contains("instore") && binding.webView.isInStore(url))) {
            if (isSamsungUrl(currentUrl)) {
                SecLog.logWarn("[onNativeLoginSuccess] ::::: javascript:appLogin :::::");
                String nextUrl = "javascript:appLogin('" + SettingsManager.getInstance(WebViewActivity.this).getString(AppConstants.ACCESS_TOKEN, "") + "', '" + SettingsManager.getInstance(WebViewActivity.this).getString(AppConstants.ACCOUNT_GUID, "") + "')";
                SecLog.logDebug("[onNativeLoginSuccess] login url loading");
                loadUrlWhenPageReady(nextUrl, 0);
            }
        }
    }

    /**
     * Called on the UI thread with the auth-code result. In only-auth-code mode the code and the
     * analytics id go to the page. Otherwise the code completes the pending sign-in callback once,
     * and the callback is cleared so a later code cannot fire it again.
     */
    private void onSamsungAccountAuthCode(boolean result, String code) {
        if (result) {
            if (isOnlyAuthCode()) {
                SecLog.logDebug("[SA] sendAuthCodeToWeb");
                binding.webView.loadUrl("javascript:sendAuthCodeToWeb('" + code + "', '" + SecApplication.getAnalyticsId() + "')");
            } else {
                SecLog.logDebug("[SA] auth code login : " + binding.webView.getUrl());
                if (pendingCallback != null) {
                    pendingCallback.onResult(code);
                    pendingCallback = null;
                }
            }
        } else {
            this.onNativeLoginFail();
        }

        // Only-auth-code mode is reset after every result, success or failure, so it covers a
        // single request.
        setOnlyAuthCode(false);
    }

    private void onSamsungAccountResult(boolean result, String code) {
        // Auth results may arrive off the UI thread, and the handler touches the WebView, so it is
        // posted with runOnUiThread.
        runOnUiThread(() -> onSamsungAccountAuthCode(result, code));
    }

    /**
     * Every native login failure ends here and is reported to the page through loadAppLoginFail on
     * the UI thread.
     */
    private void onNativeLoginFail() {
        SecLog.logWarn("onNativeLoginFail");

        if (binding.webView != null) {
            runOnUiThread(this::loadAppLoginFail);
        }
    }

    /**
     * Only the first accept type decides between video and image. A capture URI is created even
     * for gallery picks, and onFileChooserResult falls back to it when the picker returns no data
     * URI.
     */
    private void launchFileChooser(WebChromeClient.FileChooserParams fileChooserParams, boolean isCaptureEnabled) {
        String[] type = fileChooserParams.getAcceptTypes();

        SecLog.logDebug("runCamera :::   type : " + Arrays.toString(type));

        if (type[0].equals("video/*")) {
            createCaptureUri("acme_video_temp_" + CommonUtils2.getUtcFileTimestamp() + ".mp4");
            if (!isCaptureEnabled) {
                // Gallery pick shown in a chooser so the user can select the app that supplies the
                // video.
                fileChooserLauncher.launch(createPickIntent("vnd.android.cursor.dir/video", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "동영상 가져올 방법을 선택하세요."));
            } else {
                // The camera writes into captureUri through EXTRA_OUTPUT and usually returns no
                // data URI, so onFileChooserResult uses captureUri instead.
                fileChooserLauncher.launch(createCameraIntent(MediaStore.ACTION_VIDEO_CAPTURE, captureUri));
            }

        } else {
            createCaptureUri("acme_temp_" + CommonUtils2.getUtcFileTimestamp() + ".png");
            if (!isCaptureEnabled) {
                fileChooserLauncher.launch(createPickIntent("vnd.android.cursor.dir/image", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "사진 가져올 방법을 선택하세요."));
            } else {
                fileChooserLauncher.launch(createCameraIntent(MediaStore.ACTION_IMAGE_CAPTURE, captureUri));
            }
        }
    }

    /**
     * Called from onCreate, because registerForActivityResult must run before the activity is
     * started.
     */
    private void registerActivityLaunchers() {
        fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFileChooserResult);
        accountLoginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSettingResult);
    }

    private void createCaptureUri(String fileName) {
        // The temporary file lives in the app's internal files directory and is named by the
        // caller with a UTC timestamp, so each capture gets its own file.
        File tempFile = new File(getFilesDir(), fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", tempFile);
        } else {
            captureUri = Uri.fromFile(tempFile);
        }
    }

    private void handleIntentUrl() {
        String initUrl = getIntent().getStringExtra("url");

        // With no URL there is nothing to show, so the activity finishes right away.
        if (initUrl == null || initUrl.isEmpty()) {
            finish();
        } else {
            SecLog.logDebug("init url : " + initUrl);
            // 동영상이 있는 url은 풀 화면으로 보여주기 위해 가로/세로 상관 없이 보이게 설정
            if ("players.brightcove.net".equals(CommonUtils2.extractHost(initUrl))
                    || "youtube.com".equals(CommonUtils2.extractHost(initUrl))
                    || "www.youtube.com".equals(CommonUtils2.extractHost(initUrl))) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            // When the saved login flag is set, the first load waits for login cookies. A campus
            // event URL for a user without that membership goes through native sign-in first and
            // loads a single sign-on URL built with the token. Without the flag the URL loads
            // directly.
            if (SettingsManager.getInstance(context).getBoolean(AppConstants.LOGIN_STATUS, false)) {
                if (initUrl.contains("https://www.campus.example/event/galaxycampus/") && !CommonUtils2.hasGalcamsMembership()) {
                    galaxyCampusPending = true;
                    requestSASDKSignIn(accessToken -> loadGalaxyCampusUrl(initUrl, accessToken));
                } else
                    loadUrlWhenLoggedIn(initUrl, 0);
            } else {
                binding.webView.loadUrl(initUrl);
            }
        }
    }

    /**
     * Back order: close a popup if one exists, then go back in history, and finish only when
     * neither is possible. On the campus event page the history is not used and the screen
     * finishes directly.
     */
    private void onBackNavigation() {
        boolean pop = closePopupWebView(false);
        if (pop) {
            return;
        }

        if (binding.webView.canGoBack() && !"https://www.campus.example/event/galaxycampus/".equals(binding.webView.getUrl())) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    private void onMembershipIconClick() {
        AnalyticsTracker.createAction("app.membershipcard_icon").send();
        // Without login cookies the login overlay is shown. On the first tap after the drawer flag
        // is cleared, member info is fetched from the server. Otherwise the saved MEMBER_EVTYPE,
        // MEMBER_STATUS and MEM_ID decide between the point page, a card fetch and an overlay.
        if (binding.webView.hasLoginCookies()) {
            SecLog.logDebug("clickMemberShip hasLoginCookies");

            if (!SettingsManager.getInstance(context).getBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, false)) {
                // The flag is set before the fetch so that later taps use the saved values.
                // loadMembershipInfo clears it again when the type turns out to be "W".
                SettingsManager.getInstance(context).putBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, true);
                showLoading();
                loadMembershipInfo(true);
            } else { // 로그인되어 있는 상태인 경우.
                if (SettingsManager.getInstance(WebViewActivity.this).getString("MEMBER_EVTYPE", "").equals("S")) {
                    if (SettingsManager.getInstance(WebViewActivity.this).getString("MEMBER_STATUS", "").equals("C")) {
                        binding.webView.navigate("https://www.store.example/sec/membership/point/");
                    } else if (SettingsManager.getInstance(context).getString("MEM_ID", "").length() > 0) {
                        //멤버쉽 카드번호 가져오기
                        fetchMembershipCard();
                    } else {
                        //정보 접수 오류 팝업 노출
                        binding.membershipDialog.membershipDimLayout.setVisibility(View.VISIBLE);
                        binding.membershipDialog.membershipErrorTxt.setText(getString(R.string.membership_dialog_info_error_txt));
                    }

                } else if (SettingsManager.getInstance(WebViewActivity.this).getString("MEMBER_EVTYPE", "").equals("W")) {
                    binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.VISIBLE);
                } else {
                    /* 정보접수 오류 팝업 노출 */
                    binding.membershipDialog.membershipDimLayout.setVisibility(View.VISIBLE);
                    binding.membershipDialog.membershipErrorTxt.setText(getString(R.string.membership_dialog_info_error_txt));
                }

            }
        } else {
            SecLog.logDebug("clickMemberShip hasLoginCookies not");
            binding.membershipDialog.loginDimLayout.setVisibility(View.VISIBLE);
            AnalyticsTracker.createState("sec:app:membershipcard:login_popup").send();
        }
    }

     /*logout*/

    public void logoutNativeOnly() {
        // Clears the native login settings only. When the separate sign-in app is not installed,
        // requestSASDKAccountLink is also called with a null callback.
        CommonUtils2.clearLoginSettings(context);
        AnalyticsTracker.createAction("app.logout").send();

        if (!CommonUtils2.isSignInAppInstalled(context)) {
            requestSASDKAccountLink(null);
        }

        SecLog.logDebug("logoutSamsungAccountOnlyNative");
    }

    private void gotoMainTab(int tab) {
        SecLog.logDebug("gotoMain");
        // Starts NativeMainActivity on the given tab, along with the current membership flag, then
        // sets RESULT_OK and finishes, so every caller also ends this screen.
        Intent intent = new Intent(context, NativeMainActivity.class);
        intent.putExtra("NATIVE_ACTIVITY_INIT_TAB", tab);
        boolean gcsStatus = CommonUtils2.hasGalcamsMembership();
        intent.putExtra("GCS_LOGIN_STATUS", gcsStatus);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private boolean acceptsImageAndVideo(String[] fileTypeList) {
        boolean hasImage = false;
        boolean hasVideo = false;

        if (fileTypeList != null && fileTypeList.length > 0) {
            for (String fileType : fileTypeList) {
                if (fileType.equals(".jpg")) {
                    hasImage = true;
                } else if (fileType.equals(".mp4")) {
                    hasVideo = true;
                }
            }
        }

        boolean isImageAndVideo;

        if (hasImage && hasVideo) {
            isImageAndVideo = true;
        } else {
            isImageAndVideo = false;
        }

        return isImageAndVideo;
    }

    private boolean isSamsungUrl(String url) {
        // Compares the URL's host with the hosts of the two site base URLs. The path is ignored,
        // so any page on either host matches.
        return Objects.equals(CommonUtils2.extractHost(url), CommonUtils2.extractHost("https://www.store.example/sec/")) ||
                Objects.equals(CommonUtils2.extractHost(url), CommonUtils2.extractHost("https://www.campus.example/event/galaxycampus/"));
    }

// ================================================== File Chooser ==================================================

    private Intent createCameraIntent(String action, Uri captureUri) {
        Intent cameraIntent = new Intent(action);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

        return cameraIntent;
    }

    private Intent createPickIntent(String type, Uri contentUri, String chooserTitle) {
        // ACTION_PICK with an optional collection URI, wrapped in a system chooser under the given
        // title. A null contentUri leaves only the MIME type to pick the source app.
        Intent captureIntent = new Intent(Intent.ACTION_PICK);
        captureIntent.setType(type);
        if (contentUri != null) {
            captureIntent.setData(contentUri);
        }
        return Intent.createChooser(captureIntent, chooserTitle);
    }

    private void launchMediaChooser(boolean isCaptureEnabled) {
        launchChooser(isCaptureEnabled, "image/*,video/*");
    }

    private void launchChooser(boolean isCaptureEnabled, String type) {
        if (!isCaptureEnabled) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(type);
            fileChooserLauncher.launch(intent);
        } else {
            createCaptureUri("acme_temp_" + CommonUtils2.getUtcFileTimestamp() + ".png");
            Intent cameraIntent = createCameraIntent(MediaStore.ACTION_IMAGE_CAPTURE, captureUri);
            fileChooserLauncher.launch(cameraIntent);
        }
    }

    private void onFileChooserResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        // On success the picked data URI is used, or, when there is none (as with the camera), the
        // last capture URI. parseResult turns this into the array the page expects. If no chooser
        // is pending the result is dropped.
        if (resultCode == RESULT_OK) {
            Intent intent = result.getData();
            if (filePathCallback == null) {
                return;
            }

            if (intent == null) {
                intent = new Intent();
            }

            // 갤러리에서 선택한 것이 아닌 경우(=>카메라 등등)
            if (intent.getData() == null) {
                intent.setData(captureUri);
            }

            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallback = null;
        } else {
            // Any result other than OK answers null so that the page's file input can be used
            // again.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    private void onSettingResult(ActivityResult result) {
        // The settings screen can return a page URL in its result, and the main WebView navigates
        // to it. A missing URL or a non-OK result changes nothing.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();

            if (data != null) {
                String pageUrl = data.getStringExtra(AppConstants.WEBVIEW_INTENT_URL_SETTING);
                SecLog.logDebug("onActivityResult : url = " + pageUrl);

                if (pageUrl != null)
                    binding.webView.navigate(pageUrl);
            }
        }
    }

    private void loadGalaxyCampusUrl(String initUrl, String token) {
        // A token equal to "N" loads the original URL unchanged. Any other token is wrapped into a
        // single sign-on URL whose return target is initUrl.
        if (!"N".equals(token)) {
            binding.webView.loadUrl(CommonUtils2.buildWebSsoLoginUrl("https://www.campus.example/event/galaxycampus/", token, initUrl));
        } else {
            binding.webView.loadUrl(initUrl);
        }
    }

    private void onClickIssueDismiss(View v) {
        AnalyticsTracker.createAction("app.membershipcard_issue_confirm_close").send();
        binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.GONE);
    }

    private void onClickCardIssueCancel(View v) {
        AnalyticsTracker.createAction("app.membershipcard_issue_confirm_close").send();
        binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.GONE);
    }

    private void onClickCardIssueLater(View v) {
        AnalyticsTracker.createAction("app.membershipcard_issue_confirm_close").send();
        binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.GONE);
    }

    private void onClickMembershipPopupClose(View v) {
        AnalyticsTracker.createAction("app.membershipcard_membership_popup_close").send();
        binding.membershipDialog.barcodePointDimLayout.setVisibility(View.GONE);
    }

    /**
     * Fetches member info and then acts on the saved type. With "W", the loading overlay is
     * hidden, the first-open flag is cleared so the next tap fetches again, and the move overlay
     * is shown. With other types, status "C" opens the point page and any other status fetches the
     * card.
     */
    private void loadMembershipInfo(boolean showErrorAlert) {
        memberInfoLoader.fetchMemberInfo(new MembershipManager.MembershipCallback() {
            @Override
            public void onSuccess() {
                SecLog.logDebug("getMemberInfo : onSuccess");
                if (SettingsManager.getInstance(WebViewActivity.this).getString("MEMBER_EVTYPE", "").equals("W")) {
                    hideLoading();
                    SettingsManager.getInstance(context).putBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, false);
                    if (showErrorAlert) {
                        binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Animation fadeOutAni = new AlphaAnimation(0f, 1.0f);
                    fadeOutAni.setDuration(300);
                    fadeOutAni.setStartOffset(20);
                    fadeOutAni.setRepeatMode(Animation.REVERSE);
                    fadeOutAni.setRepeatCount(0);
                    // When showErrorAlert is false, a successful fetch for a type other than "W"
                    // only refreshes the saved values and shows nothing.
                    if (showErrorAlert) {
                        if (SettingsManager.getInstance(WebViewActivity.this).getString("MEMBER_STATUS", "").equals("C"))
                        {
                            hideLoading();
                            binding.webView.navigate("https://www.store.example/sec/membership/point/");
                        } else {
                            fetchMembershipCard();
                        }

                    }
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                // After a failure the flag stays true, so the next icon tap uses whatever member
                // values are already saved instead of fetching again.
                SettingsManager.getInstance(WebViewActivity.this.context).putBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, true);
                if (showErrorAlert)
                    DialogHelper.showAlert(WebViewActivity.this, "",
                            getString(R.string.membership_dialog_info_error_txt),
                            getString(R.string.confirm))
                            .setCallback(() -> {

                            });
                SecLog.logDebug("getMemberInfo : onError");
            }
        });
    }

}
