/*
 * Holds everything needed to show one in-app message and, when run, checks that state, attaches
 * window listeners to the parent view and loads an HTML page into the wrapper's WebView. It shares
 * two flags, inProgress and shown, on the InAppMessageManager singleton; every exit that shows
 * nothing sets both to false so a later message can start. If the manager's current activity is
 * not the captured one, a first attempt asks the wrapper to show the message again for the current
 * activity with isRetry true. A retry that still does not match only clears the flags.
 */
package io.selvedex.sdk.database;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.utils.CommonUtils;
import io.selvedex.sdk.webview.InAppWebView;

public final class AddViewRunnable implements Runnable {
    public final InAppMessageViewWrapper wrapper;
    public final Activity activity;
    public final View view;
    public final ViewGroup parentViewGroup;
    /**
     * True when this run comes from a re-show after an activity mismatch, so the mismatch path
     * triggers at most one further re-show.
     */
    public final boolean isRetry;

    public final DfnInAppMessage inAppMessage;
    /**
     * Used as the src of the script tag in the loaded page, and passed on unchanged when a re-show
     * is requested.
     */
    public final String scriptSrc;

    public AddViewRunnable(
            final Activity activity,
            final InAppWebView view,
            final ViewGroup parentViewGroup,
            final DfnInAppMessage inAppMessage,
            final InAppMessageViewWrapper wrapper,
            final String scriptSrc,
            final boolean isRetry) {
        this.wrapper = wrapper;
        this.view = view;
        this.parentViewGroup = parentViewGroup;
        this.activity = activity;
        this.isRetry = isRetry;
        this.inAppMessage = inAppMessage;
        this.scriptSrc = scriptSrc;
    }

    @Override
    public final void run() {
        View contentView = this.view;
        // Each of the four null checks logs, clears inProgress and shown, then returns before
        // anything is attached or loaded.
        if (CommonUtils.isNull(contentView)) {
            AbxLog.d("InAppMessage view is null", true);
            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
            InAppMessageManager.SingletonHolder.instance.shown.set(false);
            return;
        }

        ViewGroup parentView = this.parentViewGroup;
        if (CommonUtils.isNull(parentView)) {
            AbxLog.d("parentViewGroup is null", true);
            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
            InAppMessageManager.SingletonHolder.instance.shown.set(false);
            return;
        }

        Activity expectedActivity = this.activity;
        if (CommonUtils.isNull(expectedActivity)) {
            AbxLog.d("activity is null", true);
            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
            InAppMessageManager.SingletonHolder.instance.shown.set(false);
            return;
        }

        if (CommonUtils.isNull(wrapper.inAppMessageView)) {
            AbxLog.d("contentView is null", true);
            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
            InAppMessageManager.SingletonHolder.instance.shown.set(false);
            return;
        }

        AbxLog.d("add view: " + contentView + "\nfrom parent: " + parentView + "\n" + expectedActivity, true);

        // in-app-message 로딩을 시작하기 전에 현재 activity를 다시 한번 확인한다.
        InAppMessageManager manger = InAppMessageManager.SingletonHolder.instance;
        Activity currentActivity = manger.getActivity();
        // With no current activity, the view is removed from the parent it reports at this moment,
        // not from the parentViewGroup field.
        if (currentActivity == null) {
            AbxLog.d("InAppMessage currentActivity is null", true);
            // contentView를 parentViewGroup에서 지운다
            ViewGroup oldParentViewGroup = (ViewGroup) contentView.getParent();
            oldParentViewGroup.removeView((ViewGroup) contentView);
            manger.inProgress.set(false);
            manger.shown.set(false);
            return;
        }

        // currentActivity와 contentView가 가지고 있는 activity가 일치하는 지 확인하고
        // 다르다면 현재 actvitiy를 기준으로 다시 보여준다
        Activity contentViewActivity = expectedActivity;
        // This is an identity check. For example, if the message was built for activity A but the
        // manager now reports activity B, this run shows nothing and at most requests a re-show
        // for B.
        if (currentActivity != contentViewActivity) {
            // lifecycle cycle check는 1회만 수행한다.
            if (!isRetry) {
                // A re-show is requested only if inProgress is still true; if some other code has
                // already cleared it, this run just returns.
                if (manger.inProgress.get()) {
                    AbxLog.d("InAppMessage currentActivity is not matched", true);
                    manger.inProgress.set(false);
                    manger.shown.set(false);
                    // 현재 activity로 다시 표시를 요청한다 (isRetry = true)
                    wrapper.showInAppMessage(
                            currentActivity,
                            inAppMessage,
                            true,
                            scriptSrc);
                }
            } else {
                // On a retry, a second mismatch stops here so the show request cannot loop.
                manger.inProgress.set(false);
                manger.shown.set(false);
            }
            return;
        }

        contentView.invalidate();
        ViewUtils.resetView(parentView);
        // Both callbacks clear shown and, when the wrapper has a listener, report onShowComplete.
        // This happens when the parent detaches from the window and also each time window focus is
        // lost.
        ViewUtils.setLifecycleListener(
                parentView,
                new ViewLifecycleListener() {
                    @Override
                    public void onViewDetachedFromWindow(final View view) {
                        InAppMessageManager.SingletonHolder.instance.shown.set(false);
                        if (CommonUtils.notNull(wrapper.listener)) {
                            wrapper.listener.onShowComplete();
                        }
                    }

                    @Override
                    public void onWindowFocusChanged(final boolean hasWindowFocus) {
                        if (!hasWindowFocus) {
                            InAppMessageManager.SingletonHolder.instance.shown.set(false);
                            if (CommonUtils.notNull(wrapper.listener)) {
                                wrapper.listener.onShowComplete();
                            }
                        }
                    }
                });

        // Load the root html that pulls in the in-app message script.
        contentView.requestLayout();
        // The one %s placeholder is filled with scriptSrc. The body holds only the element with id
        // dfn-in-app-message-root.
        String parsedHtml = String.format("<head>\n" + "  <meta charset=\"UTF-8\">\n" + "  <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n" + "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" + "  <script type=\"text/javascript\" src=\"%s\"></script>\n" + "</head><body>" + "<div id='dfn-in-app-message-root'>" + "</body>", scriptSrc);
        // Passes null as both the base URL and the history URL, with the page given as text/html
        // in UTF-8.
        wrapper.inAppMessageView.loadDataWithBaseURL(null, parsedHtml, "text/html", "UTF-8", null);
    }
}
