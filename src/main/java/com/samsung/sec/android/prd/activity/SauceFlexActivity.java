/*
 * Hosts a web page in a WebView that can shrink into picture-in-picture mode, and keeps both the
 * page and the rest of the app informed of those changes. onCreate loads the "url" extra through
 * setupWebView, registers a local receiver for "intent_action_main", starts ActivityHelper, whose
 * callback calls enterPip, and asks for PiP at once when EXTRA_ENTER_PIP is set. Each PiP mode
 * change runs setPipState, which records the mode and posts an on or off message into the page's
 * #sauce_iframe. finishPip broadcasts type 1003 on "intent_action_sauce" with the current URL and
 * then finishes; a null url extra, a 1002 broadcast while in PiP, a stop and a type 1000 result
 * all end this way.
 */
package com.samsung.sec.android.prd.activity;

import android.app.ActivityManager;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.sec.android.prd.data.AppConstants;

import app.auth.ActivityHelper;
import app.auth.ProgressDialog;
import app.auth.ViewBindingActivity;

import app.ui.binding.SauceFlexActivityBinding;

import app.log.SecLog;

import app.webbridge.ChromeClient;
import app.webbridge.JsBridge;
import app.webbridge.PipWebViewClient;

public class SauceFlexActivity extends ViewBindingActivity<SauceFlexActivityBinding> {

    /**
     * Registered in onCreate and unregistered in onDestroy, where it is set back to null so the
     * unregister runs once.
     */
    private BroadcastReceiver pipReceiver;
    /**
     * Sent as linkUrl in every result broadcast, and compared in onNewIntent so the same link is
     * not reloaded.
     */
    private String currentUrl = "";
    /**
     * Mirrors the last state given to setPipState; the receiver finishes the activity on type 1002
     * only while this is true.
     */
    private Boolean pipMode = Boolean.FALSE;
    private ProgressDialog progressDialog;
    public boolean enteredPipOnStart = false;

    public SauceFlexActivity() {
        super(SauceFlexActivityBinding::inflate);
    }

    /**
     * Built when the activity object is constructed, before onCreate; its callback is attached
     * later in setupHelper.
     */
    ActivityHelper activityHelper = new ActivityHelper(this);

    /**
     * The callback is set before start so anything the helper reports after starting reaches
     * onHelperCallback.
     */
    private void setupHelper() {
        activityHelper.setCallback(this::onHelperCallback);
        activityHelper.start();
    }

    private void registerPipReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent_action_main");

        pipReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SecLog.logDebug("pip broadcast : " + intent);
                // A missing type extra reads as 0 and matches nothing, so such a broadcast is only
                // logged.
                if (intent != null) {
                    int type = intent.getIntExtra("type", 0);
                    if (type == 1002 && pipMode) {
                        finishPip();
                    }
                }
            }
        };

        // Registered through LocalBroadcastManager, so it only receives broadcasts sent through
        // the same in-process manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(pipReceiver, intentFilter);
    }

    private void onHelperCallback() {
        enterPip();
    }

    private static void ignorePipResult(String result) {}

    private static void logPipEnteredResult(String result) {
        SecLog.logDebug("onPictureInPictureModeChanged normalToPip : " + result);
    }

    private static void logPipExitedResult(String result) {
        SecLog.logDebug("onPictureInPictureModeChanged pipToNormal : " + result);
    }

    /**
     * Runs from both onPictureInPictureModeChanged overloads. The state is stored before the
     * script runs, so the receiver sees it at once; the script finds #sauce_iframe and posts
     * sauceflexPictureInPictureOn or Off to its window with target origin "*", and the returned
     * value is only logged.
     */
    public void setPipState(boolean isPip) {
        pipMode = isPip;
        if (isPip) {
            String js = "(function() {\n" +
                    "const iframe =document.querySelector('#sauce_iframe')\n" +
                    "iframe.contentWindow.postMessage('sauceflexPictureInPictureOn',\"*\")\n" +
                    "})();";
            binding.webView.evaluateJavascript(js, SauceFlexActivity::logPipEnteredResult);
        } else {
            String js = "(function() {\n" +
                    "const iframe =document.querySelector('#sauce_iframe')\n" +
                    "iframe.contentWindow.postMessage('sauceflexPictureInPictureOff',\"*\")\n" +
                    "})();";
            binding.webView.evaluateJavascript(js, SauceFlexActivity::logPipExitedResult);
        }
    }

    /**
     * Does nothing when no dialog exists. An IllegalArgumentException from hide or cancel is
     * logged, and the finally block drops the reference in every case, so the next showProgress
     * builds a new dialog.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.hide();
                progressDialog.cancel();
            }
        } catch (IllegalArgumentException e) {
            SecLog.logError("hideProgress Exception");
        } finally {
            progressDialog = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no url extra nothing is loaded and finishPip ends the activity.
        String url = getIntent().getStringExtra("url");
        currentUrl = url;

        if (currentUrl == null) {
            finishPip();
        } else {
            setupWebView(currentUrl);
        }

        SecLog.logDebug("SauceFlexActivity onCreate : " + currentUrl);
        registerPipReceiver();
        setupHelper();

        // Lets the caller open the page straight into PiP; if the system refuses, tryEnterPip
        // tells both the user and the page.
        enteredPipOnStart = getIntent().getBooleanExtra("EXTRA_ENTER_PIP", false);
        if (enteredPipOnStart) {
            tryEnterPip();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pipReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pipReceiver);
            pipReceiver = null;
        }

        // The WebView is emptied, its in-memory cache cleared (false keeps disk files), then
        // destroyed; it must not be used after destroy.
        if (binding != null && binding.webView != null) {
            binding.webView.removeAllViews();
            binding.webView.clearCache(false);
            binding.webView.destroyDrawingCache();
            binding.webView.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads only for a different link; a second launch with the same url
        // leaves the page and its state as they are.
        String newUrl = intent.getStringExtra("url");
        if (!currentUrl.equals(newUrl)) {
            binding.webView.loadUrl(newUrl);
            currentUrl = newUrl;
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
            setPipState(isInPictureInPictureMode);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        setPipState(isInPictureInPictureMode);
    }

    /**
     * Any stop, such as the user closing or leaving the PiP window, ends the activity through
     * finishPip, which sends the 1003 broadcast.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finishPip();
    }

    /**
     * Posting through the WebView runs the move on the UI thread after the work already queued
     * there.
     */
    public void bringTaskToFront(ActivityManager manager, int taskId) {
        binding.webView.post(new Runnable() {
            @Override
            public void run() {
                manager.moveTaskToFront(taskId, 0);
            }
        });
    }

    /**
     * Called from the helper callback; skipped while finishing or below API 26. 900:1600 reduces
     * to the same 9:16 portrait shape that tryEnterPip uses, but the accepted flag is not checked
     * here, and sauceflexPictureInPictureOn is dispatched on the page through a javascript: URL.
     */
    public void enterPip() {
        if (!isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
                builder.setAspectRatio(new Rational(900, 1600));
                enterPictureInPictureMode(builder.build());

                binding.webView.loadUrl("javascript:(function() { window.dispatchEvent(sauceflexPictureInPictureOn); })();");
            }
        }
    }


    /**
     * The broadcast goes out before finish, so it still carries currentUrl.
     */
    public void finishPip() {
        SecLog.logDebug("pipFinish");
        sendResultBroadcast(1003, "");
        finish();
    }

    /**
     * Broadcasts type, data and linkUrl on "intent_action_sauce". Type 1000 also finishes the
     * activity, and finishPip then sends its own 1003, so one call with 1000 yields two
     * broadcasts: 1000 first, 1003 second.
     */
    public void sendResultBroadcast(int type, String param) {
        SecLog.logDebug("startMainActivity : " + type + " / " + param);
        Intent intent = new Intent("intent_action_sauce");
        intent.putExtra("type", type);
        intent.putExtra("data", param);
        intent.putExtra("linkUrl", currentUrl);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (type == 1000) {
            finishPip();
        }
    }

    /**
     * All settings and clients are applied before loadUrl, so the first page load already runs
     * with JavaScript and DOM storage enabled.
     */
    public final void setupWebView(String url) {
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Appends the app marker to the default user agent instead of replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + AppConstants.USER_AGENT);
        settings.setSupportMultipleWindows(true);
        settings.supportMultipleWindows();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);

        binding.webView.setWebChromeClient(new ChromeClient(this));
        binding.webView.setWebViewClient(new PipWebViewClient(this));
        // Exposes JsBridge to page scripts as window.sauceflex.
        binding.webView.addJavascriptInterface(new JsBridge(this), "sauceflex");
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        binding.webView.loadUrl(url);
    }

    /**
     * One dialog is reused until hideProgress clears it; cancelling it runs finishPip. Nothing is
     * shown once the activity is finishing.
     */
    public void showProgress() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelAction(this::finishPip);
            }
            progressDialog.show();
        }
    }

    /**
     * Returns whether the system accepted the PiP request. On refusal a toast asks the user to
     * allow PiP in the app settings and sauceflexPictureInPictureOff is dispatched on the page;
     * below API 26 a toast says PiP needs Android 8 or later and the method returns false.
     */
    public boolean tryEnterPip() {
        boolean isPipSupported = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.PictureInPictureParams.Builder pip_Builder = new android.app.PictureInPictureParams.Builder();
            pip_Builder.setAspectRatio(new Rational(9, 16));
            isPipSupported = enterPictureInPictureMode(pip_Builder.build());
            if (!isPipSupported) {
                Toast.makeText(getApplicationContext(), "앱 설정에서 PIP 권한을 허용해 주세요.", Toast.LENGTH_LONG).show();

                String js = "(function() { window.dispatchEvent(sauceflexPictureInPictureOff); })();";
                binding.webView.evaluateJavascript(js, SauceFlexActivity::ignorePipResult);
            }
        } else {
            Toast.makeText(getApplicationContext(), "안드로이드 8 미만은 PIP모드 지원이 되지 않습니다.", Toast.LENGTH_LONG).show();
        }
        return isPipSupported;
    }

    /**
     * Posts a JSON string with key sauceflexEnter to the page's own window; the result callback is
     * null because nothing reads it.
     */
    public void sendEnterMessage() {
        String sMsg = "suaceflexEnter : " + "window.postMessage(JSON.stringify({ key: 'sauceflexEnter' }), '*');";
        SecLog.logDebug(sMsg);
        String js = "window.postMessage(JSON.stringify({ key: 'sauceflexEnter' }), '*');";
        binding.webView.evaluateJavascript(js, null);
    }
}
