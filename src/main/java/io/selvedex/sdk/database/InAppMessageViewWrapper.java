/*
 * Places a web view holding an in-app message over the activity's content container and tracks the
 * focus and keyboard state it disturbs. showInAppMessage finds android.R.id.content and records
 * the focused view. If the container has no height yet, it waits for a layout pass before calling
 * addViewToParent. That method detaches the view from any parent, checks the manager's shown flag,
 * adds the view invisibly with getLayoutParams and posts an AddViewRunnable. Early exits clear the
 * manager's inProgress flag; removeView2 is the matching detach step used on teardown.
 */
package io.selvedex.sdk.database;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.webview.InAppWebView;
import io.selvedex.sdk.webview.HtmlLoadCallback;
import io.selvedex.sdk.utils.CommonUtils;
import io.selvedex.sdk.z.DimensionUtils;

public final class InAppMessageViewWrapper {
    public final DfnInAppMessage inAppMessage;
    public final InAppMessageListener listener;

    // WebView that will be used to display the In-App Message.
    public InAppWebView inAppMessageView;

    // The view that had focus before the In-App Message was shown. Focus returns to it when the
    // In-App Message view is removed, and the keyboard is shown again if it was hidden for the message.
    public View previouslyFocusedView = null;
    /**
     * Set true only from hideKeyboard's result callback and read when focus is handed back on
     * teardown.
     */
    public boolean shouldRestoreKeyboard = false;

    public InAppMessageViewWrapper(
            final DfnInAppMessage inAppMessage,
            final HtmlLoadCallback listener) {
        this.inAppMessage = inAppMessage;
        this.listener = listener;
    }

    /**
     * 이전에 focus를 가지고 있던 view의 키보드를 숨기고, 키보드가 숨겨진 경우 나중에 다시 보여주도록 표시한다.
     *
     * @param activity - current activity
     */
    public final void hideKeyboard(final Activity activity) {
        // The window token comes from the recorded view, so this does nothing until
        // showInAppMessage has captured a focused view.
        if (previouslyFocusedView == null) return;
        if (CommonUtils.isNull(activity)) return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (CommonUtils.isNull(imm)) return;

        imm.hideSoftInputFromWindow(previouslyFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, new ResultReceiver(null) {
            @Override
            public final void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);

                // The flag is set when the result reports the keyboard as hidden, whether it was
                // already hidden or this call hid it; other codes leave it unchanged.
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
                    shouldRestoreKeyboard = true;
                }
            }
        });
    }

    /**
     * Static so teardown code can call it with the wrapper; it requests the keyboard for the
     * recorded view with SHOW_IMPLICIT, so previouslyFocusedView must be non-null.
     */
    public static void showKeyboard(final InAppMessageViewWrapper wrapper, final Activity activity) {
        if (CommonUtils.isNull(activity)) return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (CommonUtils.isNull(imm)) return;

        imm.showSoftInput(wrapper.previouslyFocusedView, InputMethodManager.SHOW_IMPLICIT);
    }

    public final void showInAppMessage(
            final Activity activity,
            final DfnInAppMessage inAppMessage,
            final boolean isRetry,
            final String src) {

        // Without a web view there is nothing to attach; clearing inProgress releases the manager
        // for the next message.
        if (CommonUtils.isNull(inAppMessageView)) {
            AbxLog.d("view is null", true);
            //webView가 생성되지 않는 경우
            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
            return;
        }

        Window parentWindow = null;
        View parentDecorView = null;
        ViewGroup parentViewGroup = null;

        // activity is dereferenced without a null check, so callers must pass a live activity.
        parentWindow = activity.getWindow();
        if (CommonUtils.isNull(parentWindow)) {
            AbxLog.d("parentWindow is null", true);
        } else {
            parentDecorView = parentWindow.getDecorView();
            if (CommonUtils.isNull(parentDecorView)) {
                AbxLog.d("parentDecorView is null", true);
            } else {
                // android.R.id.content is the FrameLayout that holds the activity's own layout, so
                // the message is drawn on top of the app's views.
                parentViewGroup = parentDecorView.findViewById(android.R.id.content);
            }
        }

        if (CommonUtils.isNull(parentViewGroup)) {
            AbxLog.d("parentViewGroup is null", true);
            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
            return;
        }
        AbxLog.d("parentViewGroup : " + parentViewGroup.getChildCount(), true);

        // Captured before the web view is added so focus can be handed back when the message
        // closes; it is null if nothing had focus.
        previouslyFocusedView = activity.getCurrentFocus();
        // In-App Message view 를 추가하기전에 activity 의 root view element 의 layout이 그려져 있던 상태인지 확인한다
        if (parentViewGroup.getHeight() == 0) {
            // If the observer is not alive, no listener is added, so the view is never attached
            // and inProgress is not cleared on this path.
            final ViewTreeObserver viewTreeObserver = parentViewGroup.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                final ViewGroup viewGroup = parentViewGroup;
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        if (CommonUtils.isNull(viewGroup)) {
                            AbxLog.d("parentViewGroup is null", true);
                            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
                            return;
                        }

                        InAppWebView contentView = inAppMessageView;
                        if (CommonUtils.isNull(contentView)) {
                            AbxLog.d("contentView is null", true);
                            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
                            return;
                        }

                        // inAppMessageView를 일단 viewGroup에서 제거한 후 다시 추가한다.
                        AbxLog.d("Detected root view height of " + viewGroup.getHeight() + " in onGlobalLayout isRetry : " + isRetry, true);

                        viewGroup.removeView(contentView);
                        addViewToParent(activity, viewGroup, contentView, inAppMessage, isRetry, src);

                        // The listener removes itself after its first call so later layout passes
                        // do not attach the view again.
                        viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            AbxLog.d("Detected root view height of " + parentViewGroup.getHeight() + " in normal isRetry : " + isRetry, true);
            addViewToParent(activity, parentViewGroup, inAppMessageView, inAppMessage, isRetry, src);
        }
    }

    /**
     * The view is attached at most once. It is removed from this container and from any other
     * parent first, because addView throws for a view that already has a parent. Then the shared
     * shown flag blocks a second message.
     */
    public final void addViewToParent(
            final Activity activity,
            final ViewGroup viewGroup,
            final InAppWebView view,
            final DfnInAppMessage inAppMessage,
            final boolean isRetry,
            final String src) {
        AbxLog.d("adding inAppMessageView to parentViewGroup", true);
        try {
            // view가 이미 가지고 있는 parent에서 view를 먼저 제거한다.
            viewGroup.removeView(view);

            // The view may still belong to a different container; it is detached from that parent
            // before adding.
            if (CommonUtils.notNull(view.getParent())) {
                AbxLog.d("view's parent is removed. because view already has a parent.", true);
                ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                parentViewGroup.removeView(view);
            }

            // If the view still has a parent after both removals, the add is abandoned rather than
            // letting addView throw.
            if (CommonUtils.notNull(view.getParent())) {
                AbxLog.d("view already has a parent", true);
                InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
                return;
            }

            InAppMessageManager manager = InAppMessageManager.SingletonHolder.instance;
            // shown becomes true after a load completes and false on teardown, so a message
            // already on screen makes this one give up.
            if (manager.shown.get()) {
                AbxLog.d("InAppMessage is already shown", true);
                manager.inProgress.set(false);
                return;
            }

            // WebView 로드가 완료될 때까지는 invisible 상태로 있고 로드가 끝나면 visible로 바뀐다.
            view.setVisibility(View.INVISIBLE);
            // 기본적으로 Activity 전체 크기, sticky banner인 경우 배너 크기로 추가한다.
            viewGroup.addView(view, getLayoutParams(activity));
            // View.post queues AddViewRunnable on the UI thread, so it runs after this call
            // returns and the view has been added.
            viewGroup.post(
                    new AddViewRunnable(
                            activity,
                            view,
                            viewGroup,
                            inAppMessage,
                            InAppMessageViewWrapper.this,
                            src,
                            isRetry));
        } catch (Exception exception) {
            // Any exception here, such as a ClassCastException when the parent is not a ViewGroup,
            // is logged and clears inProgress.
            AbxLog.e("addInAppMessageViewToViewGroup failed. ", exception, true);
            InAppMessageManager.SingletonHolder.instance.inProgress.set(false);
        }
    }

    /**
     * Returns full-size MATCH_PARENT params unless the message type is "sticky_banner". In that
     * case the height is 98 dp and the left, right and top margins are 8 dp each, all converted by
     * DimensionUtils.dpToPx and truncated to int.
     */
    public final FrameLayout.LayoutParams getLayoutParams(final Activity activity) {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        if (CommonUtils.isNull(this.inAppMessage)) {
            AbxLog.d("getLayoutParams inAppMessage is null", true);
            return layoutParams;
        }

        if (CommonUtils.isNull(this.inAppMessage.getType())) {
            AbxLog.d("getLayoutParams inAppMessageType is null", true);
            return layoutParams;
        }

        // stickyBanner 일 경우 in-app-message에 대한 layout 정보를 갱신한다.
        if ("sticky_banner".equals(this.inAppMessage.getType())) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)DimensionUtils.dpToPx(activity, 98));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            layoutParams.rightMargin = (int)DimensionUtils.dpToPx(activity, 8);
            layoutParams.leftMargin = (int)DimensionUtils.dpToPx(activity, 8);
            layoutParams.topMargin = (int)DimensionUtils.dpToPx(activity, 8);
            // Replaces the CENTER_HORIZONTAL set just above, so a banner with no position stays at
            // the top.
            layoutParams.gravity = Gravity.TOP;

            final String stickyBannerAlign = this.inAppMessage.getPosition();
            if (!CommonUtils.isNullOrEmpty(stickyBannerAlign)) {
                // Any non-empty position other than "top" puts the banner at the bottom; a bottom
                // banner keeps its top margin and gets no bottom margin.
                if (stickyBannerAlign.equals("top")) {
                    layoutParams.gravity = Gravity.TOP;
                } else {
                    layoutParams.gravity = Gravity.BOTTOM;
                }
                AbxLog.d("getLayoutParams inAppMessageType stickyBannerAlign : " + stickyBannerAlign, true);
            }
        }
        return layoutParams;
    }

    /**
     * Returns true once removeView on the content container completes, even if the view was not in
     * it. It returns false for a null activity or view, a missing container, or an
     * IllegalStateException.
     */
    public static boolean removeView2(final Activity activity, final InAppWebView view) {
        if (CommonUtils.isNull(activity)) {
            AbxLog.d("activity is null", true);
            return false;
        }

        if (CommonUtils.isNull(view)) {
            AbxLog.d("view is null", true);
            return false;
        }

        Window parentWindow = null;
        View parentDecorView = null;
        ViewGroup parentViewGroup = null;

        parentWindow = activity.getWindow();
        if (CommonUtils.isNull(parentWindow)) {
            AbxLog.d("parentWindow is null", true);
        } else {
            parentDecorView = parentWindow.getDecorView();
            if (CommonUtils.isNull(parentDecorView)) {
                AbxLog.d("parentDecorView is null", true);
            } else {
                parentViewGroup = parentDecorView.findViewById(android.R.id.content);
            }
        }

        if (CommonUtils.isNull(parentViewGroup)) {
            AbxLog.d("parentView is null", true);
            return false;
        }

        try {
            parentViewGroup.removeView(view);
            AbxLog.d("Removed view: " + view + "\nfrom parent: " + parentViewGroup + "\n" + activity, true);
            return true;
        } catch (IllegalStateException e) {
            AbxLog.e(e, true);
            return false;
        }
    }
}
