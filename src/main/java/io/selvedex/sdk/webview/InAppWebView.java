/*
 * Hosts one in-app message in a transparent WebView without scrollbars. loadMessage resets the
 * view and installs the JS bridge, settings and a PageClient that holds the message HTML. When
 * about:blank finishes loading, PageClient injects that HTML through a javascript: URL, and the
 * shared blankPageLoaded flag limits this to once per view. The back key, load errors, loss of the
 * render process and horizontal flings on sticky banners can each close the message through
 * onClose2 on the InAppMessageManager singleton, each with its own InAppEvent. destroy clears a
 * static field found by reflection before the normal teardown.
 */
package io.selvedex.sdk.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.database.InAppMessageManager;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.event.InAppEvent;
import io.selvedex.sdk.utils.CommonUtils;

import java.lang.reflect.Field;

public final class InAppWebView extends WebView {

    /**
     * Holds BrowserFrame's static sConfigCallback field, made accessible, or null when the class
     * or field cannot be found on this platform; destroy only uses it when it is non-null.
     */
    public static final Field configCallbackField;

    static {
        Field f = null;
        // Any exception during the lookup is swallowed and leaves f null, so class initialisation
        // still completes.
        try {
            Class<?> frameClass = Class.forName("android.webkit.BrowserFrame");
            f = frameClass.getDeclaredField("sConfigCallback");
            f.setAccessible(true);
        } catch (Exception e) {
        }

        configCallbackField = f;
    }

    /**
     * Shared with PageClient and set after the first about:blank load finishes, so the HTML is
     * injected at most once per view instance; loadMessage does not reset it.
     */
    public boolean blankPageLoaded = false;
    /**
     * Self-reference that the inner PageClient uses to call loadUrl on this view.
     */
    public final InAppWebView webView;

    public InAppWebView(Context context) {
        // The view gets the application context, not the caller's, so it does not hold a reference
        // to the caller's context, such as an Activity.
        super(context.getApplicationContext(), null);
        webView = this;

        // An empty click listener makes the view clickable; a click runs no other code.
        setOnClickListener(target -> {
        });
    }


    /**
     * Prepares the view for a single message by clearing the cache, history, form data and
     * previous content, then installing the clients, the bridge and the settings, and adding swipe
     * dismissal for sticky banners. It loads no URL itself; the HTML goes in later, when
     * about:blank finishes.
     */
    public void loadMessage(DfnInAppMessage message, JsBridge jsBridge) {

        clearCache(true);
        clearHistory();

        clearFormData();
        clearView();

        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        int buildSdk = Build.VERSION.SDK_INT;

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        setWebChromeClient(new ChromeClient());

        // setRendererPriorityPolicy exists only from API 26 (O); with RENDERER_PRIORITY_BOUND and
        // true, the renderer's priority is waived while the view is not visible.
        if (buildSdk >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
        }

        // Exposes jsBridge to page script under this name; the page calls its invoke method to
        // report load results and clicks.
        addJavascriptInterface(jsBridge, "selvedexBridge");
        // PageClient keeps the HTML and the type so that onPageFinished can choose which
        // JavaScript function to inject with.
        setWebViewClient(new PageClient(message.getHtml(), message.getType()));

        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true); // selvedexBridge 및 javascript: URL 호출을 위해 JS 필수
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // Caching stays off, which matches the clearCache(true) at the start, so each message is
        // fetched fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Only an exact sticky_banner type gets fling-to-dismiss; a null type skips it.
        if ("sticky_banner".equals(message.getType()))
            setOnTouchListener(new SwipeTouchListener(getContext(), new DismissTarget()));
    }

    /**
     * Nulls the static BrowserFrame callback through reflection. Any exception from that step is
     * ignored, so super.destroy still runs.
     */
    @Override
    public void destroy() {
        try {
            if (configCallbackField != null) {
                configCallbackField.set(null, null);
            }
        } catch (Exception e) {

        }
        super.destroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In touch mode the event goes to default dispatch, and that still reaches the onKeyDown
        // override below for the back key.
        if (isInTouchMode()) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            InAppMessageManager instance = InAppMessageManager.SingletonHolder.instance;
            // While the singleton reports inProgress, the back key gets default handling and does
            // not close the message.
            if (instance.inProgress.get()) {
                return super.dispatchKeyEvent(event);
            }
            // Closes with KEY_DOWN_KEYCODE_BACK and returns true to consume the key.
            instance.onClose2(InAppEvent.KEY_DOWN_KEYCODE_BACK);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same back-key rule as dispatchKeyEvent to events that reach onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InAppMessageManager instance = InAppMessageManager.SingletonHolder.instance;
            if (instance.inProgress.get()) {
                return super.onKeyDown(keyCode, event);
            }
            instance.onClose2(InAppEvent.KEY_DOWN_KEYCODE_BACK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Injects the message HTML once about:blank finishes loading, and turns load errors and loss
     * of the renderer into close events.
     */
    public final class PageClient extends WebViewClient {

        public String html = "";
        public String messageType = "";

        public PageClient(String html, String messageType) {
            this.html = html;
            this.messageType = messageType;
        }

        @Override
        public void onPageFinished(WebView p1, String url) {
            super.onPageFinished(p1, url);
            AbxLog.d("onPageFinished url: " + url, true);
            // Only an about:blank load triggers injection; other URLs that finish are just logged.
            if ("about:blank".equals(url)) {
                if (!blankPageLoaded) {
                    final String script;
                    // sticky_banner uses appendHTMLForNativeSticky and every other type uses
                    // appendHTMLForNative; the HTML is placed inside a backtick-quoted string in
                    // the script.
                    if (messageType.equals("sticky_banner"))
                        script = "javascript:DfnPopUp.appendHTMLForNativeSticky(`" + html + "`)";
                    else
                        script = "javascript:DfnPopUp.appendHTMLForNative(`" + html + "`)";

                    webView.loadUrl(script);
                }
                // Set after the first about:blank finish, whether or not a script ran, so later
                // about:blank loads on this view inject nothing.
                blankPageLoaded = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AbxLog.d("onPageStarted url: " + url, true);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // When error is null, the defaults -1 and an empty description are what gets logged.
            int error_code = -1;
            CharSequence error_description = "";

            if (CommonUtils.notNull(error)) {
                error_code = error.getErrorCode();
                error_description = error.getDescription();
            }

            AbxLog.w("onReceivedError: " + error_code + "/" + error_description, true);

            // No main-frame check is made, so an error on any resource closes the message with
            // WEB_VIEW_ERROR.
            InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.WEB_VIEW_ERROR);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            int statusCode = -1;
            String reasonPhrase = "";

            if (CommonUtils.notNull(errorResponse)) {
                statusCode = errorResponse.getStatusCode();
                reasonPhrase = errorResponse.getReasonPhrase();
            }

            AbxLog.w("onReceivedHttpError: " + statusCode + "/" + reasonPhrase, true);

            // Any HTTP error response, including one for a subresource, closes the message with
            // WEB_VIEW_HTTP_ERROR.
            InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.WEB_VIEW_HTTP_ERROR);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Without detail the crash cannot be classified, so default handling applies.
            if (CommonUtils.isNull(detail)) {
                AbxLog.d("RenderProcessGoneDetail is null", true);

                return super.onRenderProcessGone(view, detail);
            }

            // didCrash exists from API 26. A crash closes with WEB_VIEW_ERROR and a kill by the
            // system closes with CLOSE_BY_SYSTEM_KILL; returning true tells WebView that the app
            // handled the loss.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (detail.didCrash()) {
                    // Chromium process crashed
                    AbxLog.d("webview rendering process crashed", true);
                    InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.WEB_VIEW_ERROR);

                    return true;
                } else { // Chromium was killed by the system in order to reclaim memory
                    InAppMessageManager.SingletonHolder.instance.onClose2(InAppEvent.CLOSE_BY_SYSTEM_KILL);

                    return true;
                }
            }

            // Below API 26 the default handling applies, and no close event is sent.
            return super.onRenderProcessGone(view, detail);
        }
    }

    /**
     * Passes every touch to a GestureDetector and consumes the touch only when the detector
     * returns true.
     */
    public final class SwipeTouchListener implements View.OnTouchListener {

        public final GestureDetector gestureDetector;

        public SwipeTouchListener(Context context, DismissTarget callback) {
            gestureDetector = new GestureDetector(context, new SwipeGestureListener(callback));
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return gestureDetector.onTouchEvent(motionEvent);
        }

        public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

            public final SwipeDismissCallback callback;

            public SwipeGestureListener(DismissTarget callback) {
                this.callback = callback;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false leaves the down event to the WebView's own touch handling, so
                // taps and scrolling still work.
                return false;
            }

            /**
             * A fling counts as a swipe only when horizontal travel exceeds vertical travel and
             * both the horizontal distance and the horizontal velocity exceed 30. For example, x
             * going from 100 to 180 with y moving 20 and velocityX 500 gives diffX 80, which is
             * above 20 and above 30, so onSwipeRight runs and the method returns true.
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;

                // Any exception, such as a null start event, is printed and leaves result false,
                // so the fling goes unconsumed.
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 30 && Math.abs(velocityX) > 30) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                            result = true;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return result;
            }

            /**
             * Does nothing while shown is false, which the log reads as the message still
             * animating; otherwise closes with CLOSE_BY_SWIPE_RIGHT.
             */
            private void onSwipeRight() {
                InAppMessageManager instance = InAppMessageManager.SingletonHolder.instance;

                if (!instance.shown.get()) {
                    AbxLog.w("inAppMessage is Animating..", true);
                    return;
                }
                instance.onClose2(InAppEvent.CLOSE_BY_SWIPE_RIGHT);
            }

            /**
             * Same guard as onSwipeRight, but closes with CLOSE_BY_SWIPE_LEFT.
             */
            private void onSwipeLeft() {
                InAppMessageManager instance = InAppMessageManager.SingletonHolder.instance;

                if (!instance.shown.get()) {
                    AbxLog.w("inAppMessage is Animating..", true);
                    return;
                }
                instance.onClose2(InAppEvent.CLOSE_BY_SWIPE_LEFT);
            }
        }
    }

    public interface SwipeDismissCallback {
    }

}
