/*
 * Animation listener for an in-app web view: sets the shared singleton's inProgress flag when an
 * animation starts and clears the inner view's animation when it ends.
 */
package io.selvedex.sdk.webview;

import android.view.animation.Animation;

import io.selvedex.sdk.database.InAppMessageManager;

public final class StickyAnimationListener implements Animation.AnimationListener {

    public final InAppWebView webView;

    public StickyAnimationListener(InAppWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        webView.webView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        InAppMessageManager.SingletonHolder.instance.inProgress.set(true);
    }
}
