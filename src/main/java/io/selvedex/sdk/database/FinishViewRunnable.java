/*
 * Tears down an in-app message that is on screen. It first detaches the web view from the
 * activity's content container. Only if that succeeds does it give focus back (and reopen the
 * keyboard if it was hidden), destroy the web view and reset the shared manager flags so another
 * message can be shown.
 */
package io.selvedex.sdk.database;

import android.app.Activity;
import android.webkit.WebView;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.utils.CommonUtils;

public final class FinishViewRunnable implements Runnable {
    public final InAppMessageViewWrapper wrapper;
    public final Activity activity;

    public FinishViewRunnable(InAppMessageViewWrapper wrapper, Activity activity) {
        this.wrapper = wrapper;

        this.activity = activity;
    }

    // finishedView 에서 dfnInAppWebView 삭제 로직
    @Override
    public final void run() {
        // Nothing below runs when removal fails (null activity, null view or no content
        // container), so the shown and inProgress flags keep their values.
        if (InAppMessageViewWrapper.removeView2(activity, wrapper.inAppMessageView)) {
            if (CommonUtils.notNull(wrapper.previouslyFocusedView)) {
                AbxLog.d("Returning focus to previouslyFocusedView. View: " + wrapper.previouslyFocusedView, true);
                wrapper.previouslyFocusedView.requestFocus();

                // The flag is set only by hideKeyboard's result callback; clearing it keeps a
                // later teardown from reopening the keyboard.
                if (wrapper.shouldRestoreKeyboard) {
                    InAppMessageViewWrapper.showKeyboard(wrapper, activity);
                    wrapper.shouldRestoreKeyboard = false;
                }
            }
            AbxLog.d("InAppMessageViewWrapper finishView", true);
            WebView webView = wrapper.inAppMessageView;
            if (webView != null) {
                // JavaScript is turned off and a blank page loaded before destroy so the page
                // stops running; nulling the field tells other code that no live view exists.
                webView.getSettings().setJavaScriptEnabled(false);
                wrapper.inAppMessageView.loadUrl("about:blank");
                wrapper.inAppMessageView.removeAllViews();
                wrapper.inAppMessageView.destroy();
                wrapper.inAppMessageView = null;
            }
            InAppMessageManager.SingletonHolder.instance.shown.set(false);
            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);

            if (CommonUtils.notNull(InAppMessageManager.SingletonHolder.instance.viewFactory)) {
                InAppMessageManager.SingletonHolder.instance.viewFactory.clear();
                InAppMessageManager.SingletonHolder.instance.viewFactory = null;
            }
        }
    }
}
