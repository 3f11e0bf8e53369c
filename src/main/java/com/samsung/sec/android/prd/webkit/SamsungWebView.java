/*
 * A WebView for the shop pages: the constructor turns on JavaScript and DOM storage, extends the
 * User-Agent and hands downloads to CommonUtils2, passing loadUrl so it can load a page. Callers
 * navigate directly or through an SSO login URL, and ask the cookie store whether a login cookie
 * exists. The loading flag is only stored here; code outside the class sets and reads it.
 */
package com.samsung.sec.android.prd.webkit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.samsung.sec.android.prd.data.AppConstants;

import app.log.CommonUtils2;

/**
 * 쇼핑몰 페이지용 WebView (JavaScript, DOM storage, 앱 User-Agent)
 */
public class SamsungWebView extends WebView {
    private static final String LOGIN_COOKIE = "loginIdHash_1_=";

    private boolean loading;

    public SamsungWebView(Context context) {
        this(context, null);
    }

    public SamsungWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Appended, not replaced, so the system's default string stays at the front.
        settings.setUserAgentString(settings.getUserAgentString() + AppConstants.USER_AGENT);
        setDownloadListener((url, userAgent, contentDisposition, mimeType, length) ->
                CommonUtils2.downloadFile(getContext(), url, userAgent, contentDisposition, mimeType, this::loadUrl));
    }

    /** url 로 이동한다. 빈 주소는 무시한다. */
    public void navigate(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /** 인증 코드로 SSO 로그인한 뒤 url 로 돌아온다. */
    public void loadLoginUrl(String url, String authCode) {
        // The same url is passed both as the target and as the address to return to.
        loadUrl(CommonUtils2.buildWebSsoLoginUrl(url, authCode, url));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /** 현재 페이지(없으면 쇼핑몰 메인)에 로그인 쿠키가 있는지 */
    public boolean hasLoginCookies() {
        String url = getUrl();
        // Any URL starting with http (https included) is used as it is; null, about:blank or other
        // schemes fall back to the fixed shop main page.
        String cookies = CookieManager.getInstance().getCookie(url != null && url.startsWith("http") ? url : "https://www.shop.example/sec/");
        return cookies != null && cookies.contains(LOGIN_COOKIE);
    }

    /** 웹 로그인 상태 */
    public boolean isLoggedIn() {
        return hasLoginCookies();
    }

    /** 쇼핑몰의 매장(instore) 페이지인지 */
    public boolean isInStore(String url) {
        if (!AppConstants.isAllowedUrl(url)) return false;
        String path = Uri.parse(url).getPath();
        // Only the path is checked, so "/sec/instore" and "/sec/instore/list" match,
        // "/sec/instores" does not, and a query string is ignored.
        return path != null && (path.contains("/instore/") || path.endsWith("/instore"));
    }
}
