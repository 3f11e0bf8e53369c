/*
 * For each navigation in an app WebView, decides whether the app takes it over or WebView loads
 * it, and relays page lifecycle events to a per-screen listener. shouldOverrideUrlLoading tries
 * its handlers in a fixed order: SNS apps, URL schemes, live commerce, login, logout, then the
 * popup rules. The first handler that acts ends the load by returning true. isPopup chooses which
 * popup rule applies. A popup closes on a main-site URL, while a main view opens user-tapped
 * external http links as popups.
 */
package app.webbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.SnsLink;

import app.log.CommonUtils2;
import app.log.SecLog;

/**
 * 앱 WebView 의 WebViewClient.
 * 앱 스킴(tel, intent, market, SNS 등)과 라이브커머스 주소는 앱에서 열고, 로그인/로그아웃 페이지와 새 창 주소를 화면에 알리며,
 * 페이지 상태를 listener 로 전달한다.
 */
public class WebClient extends WebViewClient {

    /**
     * WebView 상태를 받는 listener. 화면마다 필요한 것만 구현한다.
     */
    public interface SecWebViewListener {
        /**
         * Every method has an empty default body, so a screen overrides only the callbacks it
         * needs and WebClient can call any of them without checks.
         */
        default void onUrlLoading(String url) { }
        default void onPageStarted(WebView view, String url, Bitmap favicon) { }
        default void onPageVisible(WebView view, String url) { }
        default void onPageFinished(WebView view, String url) { }
        default void onLoadResource(WebView view, String url) { }
        default void onReceivedError(WebView view, int errorCode, String description) { }
        default void onLoadingShown() { }
        default void onLoadingHidden() { }
        default void onPageRefresh() { }
        default void onSessionExpired() { }
        default void onOpenPopup(String url) { }
        default void onClosePopup() { }
        default void onNativeLogin(WebView view, String nextUrl) { }
        default void onLogout() { }
    }

    private final Context context;
    private final boolean isPopup;
    private final SecWebViewListener listener;

    public WebClient(Context context, boolean isPopup, SecWebViewListener listener) {
        this.context = context;
        this.isPopup = isPopup;
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        SecLog.logDebug("shouldOverrideUrlLoading : " + url + " (popup : " + isPopup + ")");
        // Reported before any handling, so the listener sees every URL, including ones the app
        // then takes over.
        listener.onUrlLoading(url);

        SnsLink sns = CommonUtils2.findSnsType(url);
        // If the SNS app cannot be opened, the URL falls through to the generic checks below
        // instead of being stopped.
        if (sns != null && CommonUtils2.openSnsApp(context, sns)) {
            return true;
        }
        if (CommonUtils2.handleUrlScheme(context, url, view)) {
            return true;
        }
        if (CommonUtils2.isSauceFlexUrl(url)) {
            CommonUtils2.openSauceFlex(url, false);
            return true;
        }
        if (CommonUtils2.isLoginUrl(url)) {
            // 웹 로그인 페이지 대신 앱(삼성 계정) 로그인 후 returnUrl 로 돌아간다.
            String returnUrl = Uri.parse(url).getQueryParameter("returnUrl");
            // The decoded query value is used, so login?returnUrl=%2Fcart passes "/cart". With no
            // returnUrl the current page URL is passed instead.
            listener.onNativeLogin(view, returnUrl != null ? returnUrl : view.getUrl());
            return true;
        }
        // Logout only notifies and does not return. The URL still passes through the popup checks
        // and, if none applies, loads normally in the WebView.
        if (url.contains("member/logout")) {
            listener.onLogout();
        }
        if (isPopup && CommonUtils2.isMainSiteUrl(url)) {
            // 팝업에서 쇼핑몰 메인으로 돌아가면 팝업을 닫는다.
            listener.onClosePopup();
            return true;
        }
        // Needs a user gesture, so redirects and script navigations to outside pages load in
        // place. The "http" prefix also matches https.
        if (!isPopup && request.hasGesture() && url.startsWith("http") && !AppConstants.isAllowedUrl(url)) {
            // 사용자가 누른 쇼핑몰 밖의 링크는 팝업으로 연다.
            listener.onOpenPopup(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onPageStarted(view, url, favicon);
        // Hidden again by onLoadingHidden in onPageFinished, or in onReceivedError for a
        // main-frame failure.
        listener.onLoadingShown();
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        listener.onPageVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished(view, url);
        listener.onLoadingHidden();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        listener.onLoadResource(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (isReload) {
            listener.onPageRefresh();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images or iframes are not reported. Only main-frame
        // errors reach the listener and hide the loading indicator.
        if (request.isForMainFrame()) {
            listener.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()));
            listener.onLoadingHidden();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only a 401 on the main document counts as an expired session. Other statuses and
        // subresource 401s are ignored.
        if (request.isForMainFrame() && errorResponse.getStatusCode() == 401) {
            listener.onSessionExpired();
        }
    }
}
