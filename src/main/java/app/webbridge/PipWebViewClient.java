/*
 * Drives the live-commerce player WebView. Each page load is covered by a progress indicator, and
 * every finished load sends the activity's enter message again. Navigation to SauceFlex URLs stays
 * inside the player. Other URLs go first to the shared scheme handler. Anything the handler does
 * not consume is broadcast with code 1001 and the player switches to picture-in-picture.
 */
package app.webbridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.sec.android.prd.activity.SauceFlexActivity;

import app.log.CommonUtils2;

/**
 * 라이브커머스(SauceFlex) 플레이어 WebView 의 WebViewClient: 로딩 중 진행 표시, 로딩 후 입장 메시지,
 * 플레이어 밖의 링크는 메인 화면에 넘기고(이동 1001) 플레이어는 PIP 로 계속 재생한다.
 */
public class PipWebViewClient extends WebViewClient {
    private final SauceFlexActivity activity;

    public PipWebViewClient(SauceFlexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideProgress();
        activity.sendEnterMessage();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (CommonUtils2.isSauceFlexUrl(url)) {
            // Returning false lets the player WebView load this URL itself.
            return false;
        }
        if (CommonUtils2.handleUrlScheme(activity, url, view)) {
            return true;
        }
        activity.sendResultBroadcast(1001, url);
        activity.enterPip();
        return true;
    }
}
