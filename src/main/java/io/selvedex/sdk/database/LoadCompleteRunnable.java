/*
 * Finishes showing a message once its page has loaded. The hidden web view is made visible and
 * given focus, and the keyboard is hidden for full-screen and modal types. The shared manager is
 * then marked as shown and no longer in progress. If the web view is already gone, both flags are
 * cleared instead so a new message can start.
 */
package io.selvedex.sdk.database;

import android.app.Activity;
import android.view.View;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.utils.CommonUtils;

public final class LoadCompleteRunnable implements Runnable {
    public final InAppMessageViewWrapper wrapper;

    public LoadCompleteRunnable(final InAppMessageViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        AbxLog.d("InAppMessageViewWrapper loadComplete", true);
        // The view can be null here if teardown has already destroyed and nulled it.
        if (CommonUtils.isNull(wrapper.inAppMessageView)) {
            AbxLog.e("InAppMessageViewWrapper loadComplete failed. ", true);
            // in progress 및 shown 값 초기화
            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
            InAppMessageManager.SingletonHolder.instance.shown.set(false);
            return;
        }

        // load complete가 호출되었을 때에 webview를 보이게 하고 invalidate & requestLayout 수행한다.
        wrapper.inAppMessageView.setVisibility(View.VISIBLE);
        wrapper.inAppMessageView.invalidate();
        wrapper.inAppMessageView.requestLayout();

        InAppMessageViewWrapper wrapper = this.wrapper;

        InAppMessageManager manager = InAppMessageManager.SingletonHolder.instance;
        // hideKeyboard returns early if the manager has no activity.
        Activity activity = manager.getActivity();
        View webView = wrapper.inAppMessageView;
        // A null type still gets focus but keeps the keyboard; a non-null type matching no case
        // gets neither, though the flags below are still updated.
        if (CommonUtils.isNull(wrapper.inAppMessage.getType())) {
            try {
                webView.setFocusableInTouchMode(true);
                webView.requestFocus();
            } catch (Exception e) {
                AbxLog.e("Caught exception while setting view to focusable in touch mode and requesting focus.", e, true);
            }
        } else {
            switch (wrapper.inAppMessage.getType()) {
                case "full_screen":
                    try {
                        webView.setFocusableInTouchMode(true);
                        webView.requestFocus();
                    } catch (Exception e) {
                        AbxLog.e("Caught exception while setting view to focusable in touch mode and requesting focus.", e, true);
                    }
                    // Full-screen and modal messages hide the keyboard of the previously focused
                    // view; sticky banners leave it open, so nothing is restored when they close.
                    wrapper.hideKeyboard(activity);
                    break;
                case "sticky_banner":
                    try {
                        webView.setFocusableInTouchMode(true);
                        webView.requestFocus();
                    } catch (Exception e) {
                        AbxLog.e("Caught exception while setting view to focusable in touch mode and requesting focus.", e, true);
                    }
                    break;
                case "modal":
                    try {
                        webView.setFocusableInTouchMode(true);
                        webView.requestFocus();
                    } catch (Exception e) {
                        AbxLog.e("Caught exception while setting view to focusable in touch mode and requesting focus.", e, true);
                    }
                    wrapper.hideKeyboard(activity);
                    break;
            }
        }

        // This is the only place shown becomes true, which makes addViewToParent refuse further
        // messages until teardown clears it.
        manager.inProgress.set(false);
        manager.shown.set(true);
    }
}
