package com.samsung.sec.android.prd.activity.ux2_0;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.AdobePushManager;
import app.account.LoginManager;
import app.account.MembershipManager;
import adapter.NotificationCartAdapter;
import auth.AuthCodeListener;
import com.google.zxing.common.BitMatrix;
import base.BaseActivity;
import app.auth.ViewBindingActivity;
import app.ui.fragment.BaseFragment;
import app.ui.binding.ActivityMainBinding;
import app.gnb.ui.GnbDetailFragment;
import app.gnb.ui.HomeFragment;
import app.gnb.ui.MenuFragment;
import app.gnb.ui.OfferFragment;
import app.gnb.ui.PopupBottomSheetFragment;
import app.gnb.ui.SearchFragment;
import app.gnb.ui.WebViewFragment;
import http.StringRequest;
import app.account.VolleyQueueManager;
import app.log.AnalyticsTracker;
import app.log.CardNumberFormatter;
import app.log.CommonUtils2;
import app.log.DialogHelper;
import app.log.SecLog;
import app.log.SettingsManager;
import app.webbridge.WebAppInterface;
import app.webbridge.WebClient;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.SecApplication;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.EvCardInfo;
import com.samsung.sec.android.prd.data.MembershipCardHolder;
import com.samsung.sec.android.prd.data.ux2_0.cart.CartList;
import com.samsung.sec.android.prd.data.ux2_0.display.FabMenuItem;
import com.samsung.sec.android.prd.data.ux2_0.gnb.GnbMenu;
import com.samsung.sec.android.prd.data.ux2_0.interest.InterestStatus;
import com.samsung.sec.android.prd.data.ux2_0.notification.NotificationItem;
import com.samsung.sec.android.prd.data.ux2_0.popup.PopupData;
import com.samsung.sec.android.prd.data.ux2_0.search.RecommendKeyword;
import com.samsung.sec.android.prd.view.WordImageButton;
import com.useinsider.insider.a_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PopupActionListener so the popup bottom sheet can report the user's suppress choice
 * back through onSuppress, which then registers those popups on the server as not to be shown
 * again.
 */
public class NativeMainActivity extends ViewBindingActivity<ActivityMainBinding>
        implements PopupBottomSheetFragment.PopupActionListener {
    /**
     * Intent extra read in onCreate; a non-empty value is passed to initLogin as the login type
     * and also marks the activity as entered from onboarding.
     */
    public static String ONBOARDING_LOGIN_EXTRA_KEY = "enteredByOnBoardingLogin";
    /**
     * Static, so one value is shared by every instance of this activity. It turns true when the
     * sheet first reaches STATE_EXPANDED and is reset only in onDestroy; while true,
     * toggleBottomSheet and collapseBottomSheet drop to STATE_COLLAPSED instead of half-expanded,
     * and adjustBottomSheetHeight uses the peek height.
     */
    public static boolean bottomSheetExpanded = false;
    /**
     * Tab the bar currently shows. It is TAB_NONE until the first moveToTab, and moveToTab never
     * stores TAB_SEARCH here, so search sits over the last real tab and the indicator stays on
     * that tab.
     */
    Tab currentTab = Tab.TAB_NONE;
    /**
     * Tabs left by recorded switches. moveToTab pushes the old tab only when pushHistory is true
     * and the old tab is not search, and clears the stack whenever home or the default branch is
     * shown, so backing out of any tab path reaches home and then the exit dialog.
     */
    private final Stack<Tab> tabHistory = new Stack<>();
    /**
     * Set in onCreate when an onboarding login type arrived; on login success it routes to the
     * interest-category check instead of straight to initMain.
     */
    boolean enteredByOnboarding = false;
    /**
     * Currently shown popup sheet; showPopUp dismisses it before showing a new one and onPause
     * dismisses and clears it.
     */
    PopupBottomSheetFragment popUpDialog;
    /**
     * Created by the first updateTitleBar call; later calls use it to cancel the pending
     * logo-to-title switch.
     */
    Handler hideTitleHandler;
    ValueAnimator tabIndicatorAnimator;
    Animation titleInAnimation;
    Animation titleOutAnimation;
    Animation toolbarInAnimation;
    Animation toolbarOutAnimation;
    ValueAnimator headerAnimator;
    BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    NotificationCartAdapter bottomSheetAdapter;
    private WebViewFragment webFragment;
    private SearchFragment searchFragment;
    /**
     * Login manager whose listener decides where the flow goes after a native login: to the open
     * web fragment if there is one, otherwise to the interest check or initMain.
     */
    private final LoginManager saLoginManager =
            new LoginManager(this, new LoginManager.LoginListener() {
                @Override
                public void onTokenExpired() {
                    SecLog.logDebug("[OnSAServiceListener] onSARefreshTokenExpired");
                    // Logs out natively and in both WebViews before retrying, then hops to the UI
                    // thread for the retry because it touches the web fragment.
                    logoutSamsungAccount();
                    runOnUiThread(this::handleLoginFailure);
                }

                @Override
                public void onLoginSuccess() {
                    SecLog.logDebug("[OnSAServiceListener] onSALoginSuccess");
                    // An open web tab owns the login result, so it is notified and the main screen
                    // is left alone; otherwise the onboarding flag picks between the interest
                    // check and a plain initMain.
                    if (webFragment != null) {
                        webFragment.onNativeLoginSuccess();
                    } else if (enteredByOnboarding) {
                        checkInterestCategoryRegistered();
                    } else {
                        initMain(null);
                    }
                }

                // Asks for a new auth code; only when requestAuthCode returns false is the open
                // web fragment, if any, told that the login failed.
                private void handleLoginFailure() {
                    if (!requestAuthCode()) {
                        if (webFragment != null) {
                            webFragment.onNativeLoginFail();
                        }
                    }
                }

                @Override
                public void onLoginError() {
                    SecLog.logDebug("[OnSAServiceListener] onSALoginFail");
                    // Without a web tab a failed login still continues to initMain, so the main
                    // screen opens in the logged-out state.
                    if (webFragment != null) {
                        webFragment.onNativeLoginFail();
                    } else {
                        initMain(null);
                    }
                }
            });

    private ImageView chatbotView;
    /**
     * Callbacks from the cart and account web fragments; moveToTab attaches this listener to each
     * new WebViewFragment it creates.
     */
    private WebViewFragment.WebViewListener webViewListener =
            new WebViewFragment.WebViewListener() {
                @Override
                public void onHomeRequested() {
                    if (!requestAuthCode()) {
                        if (webFragment != null) {
                            webFragment.onNativeLoginFail();
                        }
                    }
                }

                // Returns true when an auth-code request started; setOnlyAuthCode(true) then makes
                // sendAuthCodeToWeb2 pass the code into the page through JavaScript instead of to
                // pendingCallback.
                @Override
                public boolean onBackRequested() {
                    SecLog.logDebug("[JavascriptInterface] requestSAAuthCode");
                    if (requestAuthCode()) {
                        setOnlyAuthCode(true);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onMenuRequested() {
                    // Starts a native login with true as its argument; the JavaScript bridge in
                    // initWebView calls the same method with false.
                    saLoginManager.login(true);
                }
            };
    /**
     * Receiver created in registerPipBroadcast; kept so onDestroy can unregister it and then drop
     * the reference.
     */
    private BroadcastReceiver pipReceiver;
    /**
     * Pixel step between tab slots: one fifth of the root width on phones, the home tab's height
     * on tablets. measureTabWidth sets it after layout, so it is 0 before then and an indicator
     * animation in that window does not move the indicator.
     */
    int tabWidth = 0;
    /**
     * Guards the one-time setup in animateTabIndicator that parks the inactive tab animations on
     * their last frame.
     */
    boolean animationsStarted = false;
    /**
     * True once the title text has replaced the logo; updateTitleBar uses it to choose between the
     * logo-to-title animation and the old-title-to-new-title animation.
     */
    boolean titleShown = false;
    /**
     * Marks that updateTitleBar has run once and created hideTitleHandler; until then that handler
     * is null and must not be touched.
     */
    boolean titleInitialized = false;
    /**
     * Runs showTitle, which swaps the logo for the title text; the first updateTitleBar call posts
     * it five seconds later.
     */
    Runnable hideTitleRunnable = this::showTitle;
    /**
     * Whether the toolbar is fully shown; onScrollHide and onScrollRestore flip it so each
     * direction starts only one animation per change.
     */
    boolean toolbarExpanded = true;
    /**
     * True while headerAnimator runs; set when it starts and cleared in onAnimationEnd, which
     * Animator also calls after cancel.
     */
    boolean animating = false;
    /**
     * Current toolbar offset as a fraction of its height, 0 fully shown and 1 fully hidden; each
     * new animator starts from it, so reversing mid-animation continues from where the toolbar is.
     */
    float animationFraction = 0.0f;
    /**
     * Created in onCreate; fetchMemberInfo, reached from the membership card icon, depends on it.
     */
    private MembershipManager memberInfoManager;
    /**
     * Scroll-to-top button built once in setFabList and re-added on each rebuild; exposed through
     * getUpArrowView and shown through setUpArrowVisibility.
     */
    private ImageView upArrowView;
    /**
     * Handlers driving blinking FAB labels; tracked so setFabList and onDestroy can cancel their
     * self-reposting runnables.
     */
    private final List<Handler> fabHandlers = new ArrayList<>();

    public NativeMainActivity() {
        // Hands the generated binding's inflate method to the base class; every view access below
        // goes through binding.
        super(ActivityMainBinding::inflate);
    }

    /**
     * Loads the recommended search keyword with a GET through the shared Volley queue; the
     * response handler sets it as the search hint and the error handler restores the default hint.
     */
    private void fetchRecommendKeyword() {
        final StringRequest stringRequest =
                new StringRequest(Request.Method.GET, AppConstants.API_GET_RECOMMEND_KEYWORD,
                        this::onRecommendKeywordResponse, this::onRecommendKeywordError);
        VolleyQueueManager.getInstance(context).getRequestQueue().add(stringRequest);
    }

    /**
     * Handlers A and B close the move dialog and C and D close the rest dialog; each logs the same
     * close action first. bindMembershipPopupListeners wires them to the cancel and close buttons
     * of those dialogs.
     */
    private void onIssueConfirmCloseClickA(View view) {
        AnalyticsTracker
                .createAction("app.membershipcard_issue_confirm_close").send();
        binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.GONE);
    }

    private void onIssueConfirmCloseClickB(View view) {
        AnalyticsTracker
                .createAction("app.membershipcard_issue_confirm_close").send();
        binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.GONE);
    }

    private void onIssueConfirmCloseClickC(View view) {
        AnalyticsTracker
                .createAction("app.membershipcard_issue_confirm_close").send();
        binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.GONE);
    }

    /**
     * Opens interest selection, reports RESULT_OK and finishes, so this activity does not stay
     * underneath it.
     */
    private void openInterestActivity() {
        startActivity(new Intent(this, InterestActivity.class));
        setResult(RESULT_OK);
        finish();
    }

    private void onIssueConfirmCloseClickD(View view) {
        AnalyticsTracker
                .createAction("app.membershipcard_issue_confirm_close").send();
        binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.GONE);
    }

    private void onMembershipPopupCloseClick(View view) {
        AnalyticsTracker
                .createAction("app.membershipcard_membership_popup_close").send();
        binding.membershipDialog.barcodePointDimLayout.setVisibility(View.GONE);
    }

    private void onOkCashbagPopupCloseClick(View view) {
        AnalyticsTracker
                .createAction("app.membershipcard_okcashbag_popup_close").send();
        binding.membershipDialog.barcodeAllPointDimLayout.setVisibility(View.GONE);
    }

    /**
     * Logs the change action, opens the card issue page in the in-app web view, then hides the
     * barcode points popup.
     */
    private void onMembershipPopupChangeClick(View view) {
        AnalyticsTracker
                .createAction("app.membershipcard_membership_popup_change").send();
        CommonUtils2.openInAppWebView(this, "https://www.shop.example/sec/membership/membershipAppCardIssue/");
        binding.membershipDialog.barcodePointDimLayout.setVisibility(View.GONE);
    }

    /**
     * Static because it only sends an analytics event; updateTitleBar sets it as the logo's click
     * listener on every call.
     */
    private static void onNavLogoClick(View view) {
        AnalyticsTracker
                .createAction("click_nav")
                .setProp(7, "app:logo")
                .setProp(11, "app:logo")
                .setEvent(3)
                .send();
    }

    /**
     * Delivers the result of an auth-code request. On success with the only-auth-code flag set,
     * the code and analytics id go into the page through a javascript: URL; on success without it,
     * the pending callback gets the code once and is cleared, so a second result finds nothing to
     * call; on failure the web fragment hears about it. The flag is reset in every case, so each
     * request must set it again.
     */
    private void sendAuthCodeToWeb2(boolean completion, String authCode) {
        if (completion) {
            if (isOnlyAuthCode()) {
                SecLog.logDebug("[SA] sendAuthCodeToWeb");
                if (webFragment != null) {
                    webFragment.loadUrl("javascript:sendAuthCodeToWeb('" + authCode + "', '"
                            + SecApplication.getAnalyticsId() + "')");
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onResult(authCode);
                    pendingCallback = null;
                }
            }
        } else {
            if (webFragment != null) {
                webFragment.onNativeLoginFail();
            }
        }
        setOnlyAuthCode(false);
    }

    /**
     * Registered by initWebView as the AuthCodeListener callback; it runs sendAuthCodeToWeb2 on
     * the UI thread because that method calls into the WebView and views.
     */
    private void postAuthCodeResult(boolean completion, String authCode) {
        runOnUiThread(() -> sendAuthCodeToWeb2(completion, authCode));
    }

    /**
     * Registers a local broadcast receiver for intent_action_sauce, then reopens a URL saved under
     * the PIP setting key if one is stored. onDestroy unregisters the receiver and blanks that
     * setting.
     */
    private void registerPipBroadcast() {
        SecLog.logDebug("initPIPBroadcast");
        IntentFilter intentFilterSauce = new IntentFilter();
        intentFilterSauce.addAction("intent_action_sauce");
        pipReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SecLog.logIntent(intent, "pip broadcast : ");
                if (intent == null) {
                    return;
                }
                // The int extra type picks the action; a missing type reads as 0, matches no case,
                // and the broadcast is ignored.
                switch (intent.getIntExtra("type", 0)) {
                    case 1001 :
                        // Type 1001 opens the data extra in the in-app web view, ignoring a
                        // missing or empty value.
                        String url = intent.getStringExtra("data");
                        SecLog.logDebug("SAUCE_MOVE :: " + url);
                        if (url != null && !url.isEmpty()) {
                            CommonUtils2.openInAppWebView(NativeMainActivity.this.context, url);
                        }
                        break;
                    case 1003 :
                        SecLog.logError("SAUCE_FINISH :: ");
                        break;
                    case 1000 :
                        // Type 1000 opens the login page. With no linkUrl the return path is
                        // fixed; otherwise the link, with its host prefix swapped for the site's
                        // own path when the CommonUtils2 URL check matches, is appended unencoded
                        // as returnUrl.
                        String linkUrl = intent.getStringExtra("linkUrl");
                        if (TextUtils.isEmpty(linkUrl)) {
                            CommonUtils2.openInAppWebView(NativeMainActivity.this.context,
                                    "https://www.shop.example/sec/member/indexLogin/?returnUrl=%2Fsec%2F");
                        } else {
                            String url2 = linkUrl;
                            if (CommonUtils2.isSauceFlexUrl(linkUrl)) {
                                url2 = linkUrl.replace("https://player.sauceflex.com/broadcast/",
                                        "https://www.shop.example/sec/broadcasts/");
                            }
                            CommonUtils2.openInAppWebView(NativeMainActivity.this.context,
                                    "https://www.shop.example/sec/member/indexLogin/?returnUrl=" + url2);
                        }
                        break;
                }
            }
        };
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(pipReceiver,
                        intentFilterSauce);
        // A non-empty saved URL is reopened right after the receiver is registered, with true
        // passed as the second argument.
        String liveSauceUrl =
                SettingsManager.getInstance(this).getString(AppConstants.SAUCEFLEX_ENTER_PIP, "");
        if (!liveSauceUrl.isEmpty()) {
            CommonUtils2.openSauceFlex(liveSauceUrl, true);
        }
    }

    /**
     * Moves the toolbar up by the animated fraction of its height through a negative top margin:
     * fraction 0.5 with a 160 px toolbar gives a margin of -80. Used by onScrollRestore;
     * onScrollHide uses an identical copy.
     */
    private void onTopBannerSlideUpdate(ValueAnimator valueAnimator) {
        LinearLayout.MarginLayoutParams params =
                (LinearLayout.MarginLayoutParams) binding.llToolbar.getLayoutParams();
        animationFraction = (float) valueAnimator.getAnimatedValue();
        params.setMargins(0,
                (int) (animationFraction * binding.llToolbar.getHeight() * -1),
                0, 0);
        binding.llToolbar.setLayoutParams(params);
    }


    /**
     * Applies the animated pixel offset as a top margin on tablets, so the indicator moves
     * vertically, and as a left margin on phones, so it moves along the bar.
     */
    private void onTabIndicatorAnimationUpdate(ValueAnimator valueAnimator) {
        LinearLayout.MarginLayoutParams params =
                (LinearLayout.MarginLayoutParams) binding.vMenuIndicator.getLayoutParams();
        int fraction = (int) valueAnimator.getAnimatedValue();
        if (isTabletScreen()) {
            params.setMargins(0, fraction, 0, 0);
        } else {
            params.setMargins(fraction, 0, 0, 0);
        }
        binding.vMenuIndicator.setLayoutParams(params);
    }

    private void showLoadingView() {
        binding.loadingProgressBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Core of every tab switch, run on the UI thread by changeTabInternal. When the tab really
     * changes it records history, refreshes the title, moves the indicator (not for search) and
     * re-expands the toolbar; then it stores the tab, hides or keeps the bottom sheet and FABs,
     * and posts the new fragment.
     */
    private void moveToTab(Tab toTab, boolean pushHistory) {
        // Compares codes, so reselecting the current tab skips history, title and indicator work
        // but still rebuilds its fragment in the switch below.
        if (!toTab.hasSameCode(currentTab)) {
            if (pushHistory && !currentTab.equals(Tab.TAB_SEARCH)) {
                tabHistory.push(currentTab);
            }
            updateTabTitle(toTab);
            if (!toTab.equals(Tab.TAB_SEARCH)) {
                animateTabIndicator(toTab);
            }
            // 10 is exactly the threshold onScrollRestore accepts, so a collapsed toolbar is
            // brought back on every tab change.
            onScrollRestore(10);
        }
        if (!toTab.equals(Tab.TAB_SEARCH)) {
            currentTab = toTab;
        }

        // The notification sheet stays only on home, and on tablets also on cart and account.
        // Phone plus cart gives (true or ...) and true, so it is hidden; tablet plus cart gives
        // (false or false) and true, which is false, so it stays.
        if ((!isTabletScreen() || toTab != Tab.TAB_CART && toTab != Tab.TAB_INFO) && toTab != Tab.TAB_HOME) {
            binding.llNotificationBottomSheet.content.setVisibility(View.GONE);
            collapseBottomSheet();
        }
        // Cart and account hide the floating buttons; setFabList shows them again only for home,
        // menu, offer and search.
        if (toTab == Tab.TAB_CART || toTab == Tab.TAB_INFO) {
            binding.fabContainer.setVisibility(View.GONE);
        }
        switch (toTab) {
            case TAB_HOME :
                // Home and the default branch start a fresh history, so back from home goes
                // straight to the exit dialog.
                HomeFragment homeFragment = new HomeFragment();
                setFragmentPosted(homeFragment);
                tagPage(BaseActivity.PageTag.HOME_MAIN);
                a_2.d.K();
                tabHistory.clear();
                break;
            case TAB_MENU :
                setFragmentPosted(new MenuFragment());
                tagPage(BaseActivity.PageTag.GNB);
                break;
            case TAB_OFFER :
                setFragmentPosted(new OfferFragment());
                tagPage(BaseActivity.PageTag.OFFER);
                break;
            case TAB_CART :
                // Each visit builds a new WebViewFragment and keeps it in webFragment, where the
                // login and auth-code callbacks find it; changeTabInternal has already dropped the
                // previous reference.
                webFragment = WebViewFragment.newInstance(AppConstants.NAVIGATION_URL_CART);
                webFragment.setListener(webViewListener);
                setFragmentPosted(webFragment);
                break;
            case TAB_INFO :
                webFragment =
                        WebViewFragment.newInstance(AppConstants.NAVIGATION_URL_MEMBERSHIP_INFO);
                webFragment.setListener(webViewListener);
                setFragmentPosted(webFragment);
                break;
            case TAB_SEARCH :
                // Search refreshes the keyword hint, keeps the fragment in searchFragment for text
                // changes and submits, and swaps the toolbar for the search bar; currentTab is
                // left as it was.
                fetchRecommendKeyword();
                searchFragment = new SearchFragment();
                setFragmentPosted(searchFragment);
                showSearchView();
                tagPage(BaseActivity.PageTag.SEARCH);
                break;
            // Reached by TAB_NONE, for example from onNewIntent with an unknown tab code; it shows
            // home but currentTab becomes TAB_NONE.
            default:
                HomeFragment defaultFragment = new HomeFragment();
                setFragmentPosted(defaultFragment);
                tagPage(BaseActivity.PageTag.HOME_MAIN);
                a_2.d.K();
                tabHistory.clear();
                break;
        }
    }

    /**
     * Used by handleWebViewUrl for allowed deep links that match no tab.
     */
    private void openExternalUrl(String url) {
        CommonUtils2.openInAppWebView(context, url);
    }

    /**
     * Parses the body into RecommendKeyword and shows its keyword as the search hint; an empty
     * body, a null parse result or any parse exception sets the default hint string instead.
     * getSearchText later falls back to this hint when the field is empty.
     */
    private void onRecommendKeywordResponse(String response) {
        SecLog.logDebug("getRecommendKeyword response.toString() : " + response.toString());
        if (!response.isEmpty()) {
            try {
                RecommendKeyword recommendKeyword =
                        new Gson().fromJson(response, RecommendKeyword.class);
                if (recommendKeyword != null) {
                    binding.etSearch.setHint(recommendKeyword.getRecommendKeyword());
                } else {
                    binding.etSearch
                            .setHint(getResources().getString(R.string.gnb_search_hint));
                }
            } catch (Exception e) {
                SecLog.logException(e);
                binding.etSearch.setHint(getResources().getString(R.string.gnb_search_hint));
            }
        } else {
            binding.etSearch.setHint(getResources().getString(R.string.gnb_search_hint));
        }
    }

    /**
     * Called by the delayed post in loadUrlWhenReady with the attempt count raised by one.
     */
    private void retryLoadUrl(String url, int retryCount) {
        loadUrlWhenReady(url, retryCount + 1);
    }

    private void onRecommendKeywordError(VolleyError error) {
        SecLog.logDebug("getRecommendKeyword error.toString() : " + error.toString());
        binding.etSearch.setHint(getResources().getString(R.string.gnb_search_hint));
    }

    /**
     * Skipped while finishing or after state is saved, since a fragment commit then throws
     * IllegalStateException; one that still occurs is logged instead of crashing.
     */
    private void openSearchTab() {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        try {
            changeTab(Tab.TAB_SEARCH);
        } catch (IllegalStateException e) {
            SecLog.logException(e);
        }
    }

    /**
     * Adds the category detail on top of the current tab fragment (add, not replace), so
     * onBackPressed can remove it and reveal the tab again; the title bar switches to back-arrow
     * mode with the category name.
     */
    private void showMenuCategoryFragment(GnbMenu category) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        try {
            GnbDetailFragment fragment = new GnbDetailFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("categoryData", category);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(binding.flFragment.getId(), fragment).commit();
            updateTitleBar(currentTab, true, category.getName());
        } catch (IllegalStateException e) {
            SecLog.logException(e);
        }
    }

    /**
     * Update listener for onScrollHide, with the same negative-margin math as
     * onTopBannerSlideUpdate.
     */
    private void onTopBannerSlideUpdateAlt(ValueAnimator valueAnimator) {
        LinearLayout.MarginLayoutParams params =
                (LinearLayout.MarginLayoutParams) binding.llToolbar.getLayoutParams();
        animationFraction = (float) valueAnimator.getAnimatedValue();
        params.setMargins(0,
                (int) (animationFraction * binding.llToolbar.getHeight() * -1),
                0, 0);
        binding.llToolbar.setLayoutParams(params);
    }

    /**
     * Used before restoring a saved tab so the bar starts from the home-selected look regardless
     * of what it showed before.
     */
    private void restoreDefaultTabs() {
        setTabActive(Tab.TAB_HOME);
        setTabInactive(Tab.TAB_MENU);
        setTabInactive(Tab.TAB_OFFER);
    }

    /**
     * Arrow click handler. From expanded it goes to half-expanded when bottomSheetExpanded is
     * false and to collapsed when true; from any other state it expands. collapseBottomSheet
     * applies the same rule without the expand branch.
     */
    private void toggleBottomSheet(View view) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            if (!bottomSheetExpanded) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Posts measureTabWidth so it runs after layout, when the root width is known; the on/off icon
     * animations start and each tab gets its click handler. initMain calls this on each run.
     */
    private void bindClickListeners() {
        binding.llHome.post(this::measureTabWidth);
        binding.lavHomeOn.playAnimation();
        binding.llHome.setOnClickListener(this::onHomeTabClick);
        binding.lavMenuOff.playAnimation();
        binding.llMenu.setOnClickListener(this::onShopTabClick);
        binding.lavOfferOff.playAnimation();
        binding.llOffer.setOnClickListener(this::onOffersTabClick);
        binding.lavCartOff.playAnimation();
        binding.llCart.setOnClickListener(this::onCartTabClick);
        binding.lavMyOff.playAnimation();
        binding.llMy.setOnClickListener(this::onAccountTabClick);
    }

    /**
     * Sets the half-expanded ratio to a fixed sheet height over the root height, clamped to 0..1,
     * then shows the sheet half-expanded: a 600 px height in a 2000 px root gives 0.3. With no
     * measured root height yet it collapses the sheet instead.
     */
    private void adjustBottomSheetHeight() {
        int rootHeight = binding.getRoot().getHeight();
        int sheetHeight = getResources()
                .getDimensionPixelOffset(bottomSheetExpanded ? R.dimen.bottom_sheet_peek_height
                        : R.dimen.bottom_sheet_half_height);
        if (rootHeight > 0) {
            float ratio = Math.max(0.0f, Math.min((float) sheetHeight / rootHeight, 1.0f));
            bottomSheetBehavior.setHalfExpandedRatio(ratio);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * The four view animations are loaded first because the title code reached from initLogin uses
     * them. initWebView must also run before initLogin, since initLogin loads into loginWebView
     * and the auth-code listener is registered there.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecLog.logDebug("onCreate : " + savedInstanceState);

        titleInAnimation = AnimationUtils.loadAnimation(this, R.anim.title_in_animation);
        titleOutAnimation = AnimationUtils.loadAnimation(this, R.anim.title_out_animation);
        toolbarInAnimation = AnimationUtils.loadAnimation(this, R.anim.toolbar_in_animation);
        toolbarOutAnimation = AnimationUtils.loadAnimation(this, R.anim.toolbar_out_animation);

        // A non-empty extra is used as the login type for the web sign-on load in initLogin; the
        // empty type lets initLogin choose between the web re-login and initMain.
        String loginType = getIntent().getStringExtra(ONBOARDING_LOGIN_EXTRA_KEY);
        initWebView();
        if (loginType != null && !loginType.isEmpty()) {
            initLogin(savedInstanceState, loginType);
            enteredByOnboarding = true;
        } else {
            initLogin(savedInstanceState, "");
        }

        // Needed by fetchMemberInfo, which the membership card icon flow calls.
        memberInfoManager = new MembershipManager(this);
        bindMembershipPopupListeners();
        bindViewListeners();
        registerPipBroadcast();

        // The binding field can be null, so the listener is attached only when the view is
        // present.
        if (binding.ivBack != null) {
            binding.ivBack.setOnClickListener(this::onBackButtonClick);
        }
    }

    private void onSearchIconClick(View view) {
        openSearch();
    }

    /**
     * Logs the submitted query; getSearchText performs the navigation as a side effect, so the
     * query reaches the search fragment before the event is sent.
     */
    private void onSearchSubmitClick(View view) {
        String query = getSearchText();
        AnalyticsTracker
                .createAction("Click Search")
                .setEvent(11)
                .setEvar(61, "gnb search:search bar:keyword submit:" + query)
                .send();
    }

    /**
     * Posts the replacement to the main looper so it runs after the current message, by which
     * point moveToTab has finished updating state; replaceFragment then rechecks finishing and
     * saved state.
     */
    private void setFragmentPosted(Fragment fragment) {
        new Handler(Looper.getMainLooper())
                .post(() -> replaceFragment(fragment));
    }

    /**
     * The IME search action takes the same submit path as the icon, minus the analytics; returning
     * true consumes the action.
     */
    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getSearchText();
            return true;
        }
        return false;
    }

    /**
     * Wires the login, error, issue, join and barcode dialogs; the close handlers only log and
     * hide their dim layout.
     */
    private void bindMembershipPopupListeners() {
        binding.membershipDialog.loginDimNextBtn.setOnClickListener(this::onLoginPopupLoginClick);
        binding.membershipDialog.loginDimCloseBtn
                .setOnClickListener(this::onLoginPopupCloseClick);
        binding.membershipDialog.membershipDimNextBtn.setOnClickListener(this::onCardErrorDismissClick);
        binding.membershipDialog.membershipDimCloseBtn.setOnClickListener(this::onCardErrorRetryClick);
        binding.membershipDialog.membershipRestDialogConfirmBtn.setOnClickListener(this::onCardIssueCheckClick);
        binding.membershipDialog.membershipMoveDialogConfirmBtn.setOnClickListener(this::onMembershipJoinClick);
        binding.membershipDialog.membershipMoveDialogCancelBtn
                .setOnClickListener(this::onIssueConfirmCloseClickA);
        binding.membershipDialog.membershipMoveDialogCloseBtn
                .setOnClickListener(this::onIssueConfirmCloseClickB);
        binding.membershipDialog.membershipRestDialogCancelBtn
                .setOnClickListener(this::onIssueConfirmCloseClickC);
        binding.membershipDialog.membershipRestDialogCloseBtn
                .setOnClickListener(this::onIssueConfirmCloseClickD);
        binding.membershipDialog.barcodePointDimCloseBtn
                .setOnClickListener(this::onMembershipPopupCloseClick);
        binding.membershipDialog.barcodeAllPointDimCloseBtn
                .setOnClickListener(this::onOkCashbagPopupCloseClick);
        binding.membershipDialog.gotoCashbagcardPageTxt
                .setOnClickListener(this::onMembershipPopupChangeClick);
    }

    /**
     * Clears and hides the search bar, then runs the normal back handling, which removes
     * searchFragment.
     */
    private void onSearchCloseClick(View view) {
        clearSearchField();
        onBackPressed();
        AnalyticsTracker
                .createAction("Click Search")
                .setEvent(11)
                .setEvar(61, "gnb search:close")
                .send();
    }

    /**
     * Empties the field; the text watcher then hides this button and forwards the empty query to
     * searchFragment.
     */
    private void onSearchClearClick(View view) {
        binding.etSearch.setText("");
        AnalyticsTracker
                .createAction("Click Search")
                .setEvent(11)
                .setEvar(61, "gnb search:search bar:keyword delete")
                .send();
    }

    /**
     * Logs a nav click and then runs the membership card icon flow.
     */
    private void onScanClick(View view) {
        AnalyticsTracker
                .createAction("click_nav")
                .setProp(7, "app:scan")
                .setProp(11, "app:scan")
                .setEvent(3)
                .send();
        onMembershipCardIconClick();
    }

    private void hideLoadingView() {
        binding.loadingProgressBarLayout.setVisibility(View.GONE);
    }

    /**
     * Required callback for removeAllCookies; the result is ignored.
     */
    private static void onCookiesRemoved(Boolean removed) {
    }

    /**
     * Marks the title as shown, switches visibility from logo to title and starts the out and in
     * animations.
     */
    private void showTitle() {
        titleShown = true;
        binding.ivLogo.setVisibility(View.GONE);
        binding.tvTitle.setVisibility(View.VISIBLE);
        binding.tvPrevTitle.setVisibility(View.GONE);
        binding.ivLogo.startAnimation(titleOutAnimation);
        binding.tvTitle.startAnimation(titleInAnimation);
    }

    /**
     * Any shown popup is dismissed first, so an empty list only clears it; nothing new is shown
     * while finishing or after the fragment manager is destroyed. The activity is the listener, so
     * a suppress choice comes back to onSuppress. Exceptions from dismiss or show are logged.
     */
    public void showPopUp(List<PopupData> popUpData) {
        try {
            if (popUpDialog != null) {
                popUpDialog.dismiss();
            }
            if (popUpData.isEmpty() || isFinishing() || getSupportFragmentManager().isDestroyed()) {
                return;
            }
            popUpDialog = new PopupBottomSheetFragment(popUpData, isTabletScreen());
            popUpDialog.setListener(this);
            popUpDialog.show(getSupportFragmentManager(), "popUp");
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    /**
     * Each BaseFragment counts as a stacked screen for onBackPressed; the pre-N loop there applies
     * the same test.
     */
    private static boolean isOverlayFragment(Fragment fragment) {
        return fragment instanceof BaseFragment;
    }

    private void showSearchView() {
        binding.llSearchToolbar.setVisibility(View.VISIBLE);
        binding.rlToolbar.setVisibility(View.GONE);
    }

    /**
     * Refreshes the title for the current tab before removing, which also hides the back arrow and
     * centre title set by showMenuCategoryFragment.
     */
    private void removeFragment(Fragment fragment) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        try {
            updateTabTitle(currentTab);
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        } catch (IllegalStateException e) {
            SecLog.logException(e);
        }
    }

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Any value other than "N" restarts initLogin with that value as the login type.
     */
    private void onLoginResult(String result) {
        if (!"N".equals(result)) {
            initLogin(null, result);
        }
    }

    /**
     * Runs after layout, posted from onRestoreInstanceState, so tab width is known. currentTab is
     * set to home before each switch so the indicator animates from the home slot, and false keeps
     * the switch out of history.
     */
    private void restoreTabState(Bundle savedInstanceState) {
        Tab savedTab;
        // API 33 added the typed getSerializable; older versions need the plain call and a cast.
        if (Build.VERSION.SDK_INT >= 33) {
            savedTab = savedInstanceState.getSerializable("currentTab", Tab.class);
        } else {
            savedTab = (Tab) savedInstanceState.getSerializable("currentTab");
        }
        // A bundle without currentTab leaves the tabs as they are.
        if (savedTab != null) {
            restoreDefaultTabs();
            if (isTabletScreen()) {
                if (savedTab == Tab.TAB_CART || savedTab == Tab.TAB_INFO) {
                    currentTab = Tab.TAB_HOME;
                    changeTabInternal(currentTab, false);
                    // On tablets cart and account open as pages, so re-trigger the tab click
                    if (savedTab == Tab.TAB_CART) {
                        binding.llCart.performClick();
                    } else {
                        binding.llMy.performClick();
                    }
                } else {
                    currentTab = Tab.TAB_HOME;
                    changeTabInternal(savedTab, false);
                }
            } else {
                currentTab = Tab.TAB_HOME;
                changeTabInternal(savedTab, false);
            }
        }
        GnbMenu selectedMenuCategory;
        if (Build.VERSION.SDK_INT >= 33) {
            selectedMenuCategory = savedInstanceState.getSerializable("selectedMenuCategory", GnbMenu.class);
        } else {
            selectedMenuCategory = (GnbMenu) savedInstanceState.getSerializable("selectedMenuCategory");
        }
        // A category saved by onSaveInstanceState is reopened on top of the restored tab.
        if (selectedMenuCategory != null) {
            showMenuCategory(selectedMenuCategory);
        }
    }

    /**
     * Routes a deep link. Allowed links matched by the CommonUtils2 URL check open in the web view
     * over home; offer, cart and account links switch to their tab; any other allowed link
     * switches to home and opens in the in-app web view. Returns true only for allowed links, and
     * DEEPLINK is blanked in every case so a link is handled once.
     */
    private boolean handleWebViewUrl(String url) {
        SecLog.logTrace("webViewUrlLoad : " + url, 5);
        boolean handled = false;
        if (url != null && !url.isEmpty()) {
            if (AppConstants.isAllowedUrl(url)) {
                if (CommonUtils2.isSauceFlexUrl(url)) {
                    CommonUtils2.openInAppWebView(this, url);
                    changeTab(Tab.TAB_HOME);
                } else {
                    SecLog.logDebug("webViewUrlLoad successes");
                    // Offer is tested before cart and account, so a URL containing more than one
                    // of these paths goes to offer.
                    if (url.contains(AppConstants.NAVIGATION_URL_OFFER)) {
                        changeTab(Tab.TAB_OFFER);
                    } else if (url.contains(AppConstants.NAVIGATION_URL_CART)) {
                        changeTab(Tab.TAB_CART);
                    } else if (url.contains(AppConstants.NAVIGATION_URL_MEMBERSHIP_INFO)) {
                        changeTab(Tab.TAB_INFO);
                    } else {
                        changeTab(Tab.TAB_HOME);
                        runOnUiThread(() -> openExternalUrl(url));
                    }
                }
                handled = true;
            } else {
                SecLog.logDebug("webViewUrlLoad block");
            }
        }
        SettingsManager.getInstance(context).putString(AppConstants.DEEPLINK, "");
        return handled;
    }

    /**
     * Five tabs share the phone width, so 1080 px gives 216 px per tab, and the indicator view is
     * resized to one tab width with the theme thickness. On tablets the step is the home tab's
     * height, so the indicator moves vertically.
     */
    private void measureTabWidth() {
        if (!isTabletScreen()) {
            tabWidth = binding.getRoot().getWidth() / 5;
            binding.vMenuIndicator
                    .setLayoutParams(new RelativeLayout.LayoutParams(tabWidth,
                            getResources().getDimensionPixelOffset(R.dimen.menu_indicator_thickness)));
        } else {
            tabWidth = binding.llHome.getHeight();
        }
    }

    /**
     * After the last retry, about 20 s in total, the URL is loaded even if the page is still
     * loading; the flag comes from onPageStarted and onPageFinished set up in initWebView.
     */
    private void loadUrlWhenReady(String url, int retryCount) {
        // Waits until the login page has finished loading, retrying every 200 ms up to 100 times
        if (binding.loginWebView.isLoading() && retryCount < 100) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> retryLoadUrl(url, retryCount), 200L);
        } else {
            SecLog.logWarning("[onNativeLoginSuccess] webViewLoginPageLoadingCheck : " + retryCount);
            binding.loginWebView.loadUrl(url);
        }
    }

    /**
     * Tapping the current tab only replays the indicator animation; the shop and offers handlers
     * follow the same pattern.
     */
    private void onHomeTabClick(View view) {
        AnalyticsTracker.createAction("click_nav").setProp(7, "app:Home").setProp(11, "app:Home").setEvent(3).send();
        if (currentTab != Tab.TAB_HOME) {
            changeTab(Tab.TAB_HOME);
        } else {
            animateTabIndicator(Tab.TAB_HOME);
        }
    }

    private void onShopTabClick(View view) {
        AnalyticsTracker.createAction("click_nav").setProp(7, "app:Shop").setProp(11, "app:Shop").setEvent(3).send();
        if (currentTab != Tab.TAB_MENU) {
            changeTab(Tab.TAB_MENU);
        } else {
            animateTabIndicator(Tab.TAB_MENU);
        }
    }

    private void onOffersTabClick(View view) {
        AnalyticsTracker.createAction("click_nav").setProp(7, "app:Offers").setProp(11, "app:Offers").setEvent(3).send();
        if (currentTab != Tab.TAB_OFFER) {
            changeTab(Tab.TAB_OFFER);
        } else {
            animateTabIndicator(Tab.TAB_OFFER);
        }
    }

    /**
     * On tablets cart never becomes a tab and opens as an in-app web page instead; the account
     * handler does the same for its page.
     */
    private void onCartTabClick(View view) {
        AnalyticsTracker.createAction("click_nav").setProp(7, "app:Cart").setProp(11, "app:Cart").setEvent(3).send();
        if (isTabletScreen()) {
            CommonUtils2.openInAppWebView(this, AppConstants.NAVIGATION_URL_CART);
        } else if (currentTab != Tab.TAB_CART) {
            changeTab(Tab.TAB_CART);
        } else {
            animateTabIndicator(Tab.TAB_CART);
        }
    }

    private void onAccountTabClick(View view) {
        AnalyticsTracker.createAction("click_nav").setProp(7, "app:Account").setProp(11, "app:Account").setEvent(3).send();
        if (isTabletScreen()) {
            CommonUtils2.openInAppWebView(this, AppConstants.NAVIGATION_URL_MEMBERSHIP_INFO);
        } else if (currentTab != Tab.TAB_INFO) {
            changeTab(Tab.TAB_INFO);
        } else {
            animateTabIndicator(Tab.TAB_INFO);
        }
    }

    /**
     * Orders by numeric display sequence, so "2" sorts before "10", which string order would
     * reverse. A non-numeric value throws NumberFormatException, which setFabList's catch logs
     * after the container has already been emptied.
     */
    private static int compareFabOrder(FabMenuItem first, FabMenuItem second) {
        return Integer.parseInt(first.getDispSeq()) - Integer.parseInt(second.getDispSeq());
    }

    /**
     * The analytics label holds one of two fixed strings chosen by type code 20, followed by the
     * menu name; then the item's link opens in the in-app web view.
     */
    private void onFabClick(FabMenuItem item, View view) {
        AnalyticsTracker
                .createAction("click_cta")
                .setEvar(26, "app:click_FAB:"
                        + (item.getFabMenuTpCd() != null && item.getFabMenuTpCd().equals("20") ? "\ub77c\uc774\ube0c" : "\ub9c1\ud06c")
                        + ":" + item.getMenuNm())
                .send();
        CommonUtils2.openInAppWebView(context, item.getMenuLink());
    }

    private void onChatbotClick(View view) {
        CommonUtils2.openInAppWebView(context, "https://www.shop.example/sec/ai-chatbot/");
    }

    /**
     * Replaces whatever sits in the frame, including stacked detail fragments; skipped while
     * finishing or after state is saved.
     */
    private void replaceFragment(Fragment fragment) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        try {
            SecLog.logDebug("setFragment : " + fragment);
            getSupportFragmentManager().beginTransaction().replace(binding.flFragment.getId(), fragment).commit();
        } catch (IllegalStateException e) {
            SecLog.logException(e);
        }
    }

    /**
     * Asks the server whether interest categories are set, sending the account GUID as a header.
     * True continues to initMain and false opens interest selection and finishes; a parse failure
     * or network error also continues to initMain, so the main screen opens either way.
     */
    private void checkInterestCategoryRegistered() {
        String url = AppConstants.API_INTEREST_CATEGORY_REGISTER_CHECK;
        Map<String, String> headers = new HashMap<>();
        headers.put("Guid", SettingsManager.getInstance(context).getString(AppConstants.ACCOUNT_GUID, ""));
        new HashMap<>();
        AdobePushManager
                .create(this)
                .setHeaders(headers)
                .prepareWithParams(Request.Method.GET, url, new JSONObject())
                .execute(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            SecLog.logDebug("checkInterestCategoryRegistered onSuccess : " + result);
                            Type type = new TypeToken<InterestStatus>() {}.getType();
                            if (((InterestStatus) new Gson().fromJson(result, type)).hasInterestCategory()) {
                                initMain(null);
                            } else {
                                openInterestActivity();
                            }
                        } catch (Exception e) {
                            SecLog.logError("checkInterestCategoryRegistered onError : Parsing Error");
                            initMain(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (error != null) {
                            SecLog.logError("checkInterestCategoryRegistered onError : " + error.toString());
                        }
                        initMain(null);
                    }
                });
    }

    /**
     * Hides the login popup before acting on the sign-in result.
     */
    private void onMembershipLoginResult(String result) {
        binding.membershipDialog.loginDimLayout.setVisibility(View.GONE);
        if (!"N".equals(result)) {
            initLogin(null, result);
        }
    }

    private void onLoginPopupLoginClick(View view) {
        AnalyticsTracker.createAction("app.membershipcard_login_popup_login").send();
        requestSASDKSignIn(this::onMembershipLoginResult);
    }

    private void onLoginPopupCloseClick(View view) {
        AnalyticsTracker.createAction("app.membershipcard_login_popup_close").send();
        binding.membershipDialog.loginDimLayout.setVisibility(View.GONE);
    }

    /**
     * Encodes contents as CODE_128 at the image view's size and paints it pixel by pixel, bars
     * opaque black and gaps light grey. Returns null when encoding fails, which the callers pass
     * to setImageBitmap, clearing the image. The loop makes width times height setPixel calls, so
     * 900 by 300 is 270,000 calls.
     */
    private Bitmap createBarcodeBitmap(String contents, int width, int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.CODE_128, width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFEFEFEF);
                }
            }
        } catch (Exception e) {
            SecLog.logException(e);
        }
        return bitmap;
    }

    private void onCardErrorDismissClick(View view) {
        AnalyticsTracker.createAction("app.membershipcard_error_check").send();
        binding.membershipDialog.membershipDimLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the trimmed query and falls back to the hint, which may hold the recommended keyword.
     * It navigates only when the result is non-empty and differs from the default hint: an empty
     * field with hint "tv" searches "tv", while the default hint does nothing. Returns "" when no
     * search fragment is open.
     */
    private String getSearchText() {
        if (searchFragment == null) {
            return "";
        }
        String query;
        if (binding.etSearch.getText() != null) {
            query = binding.etSearch.getText().toString().trim();
        } else {
            query = "";
        }
        String defaultHint = getResources().getString(R.string.gnb_search_hint);
        if (query.isEmpty()) {
            CharSequence hint = binding.etSearch.getHint();
            query = hint != null ? hint.toString().trim() : "";
        }
        if (!query.isEmpty() && !query.equals(defaultHint)) {
            searchFragment.navigateToSearchResult(query);
        }
        return query;
    }

    private void onCardErrorRetryClick(View view) {
        AnalyticsTracker.createAction("app.membershipcard_error_check").send();
        binding.membershipDialog.membershipDimLayout.setVisibility(View.GONE);
    }

    private void onCardIssueCheckClick(View view) {
        AnalyticsTracker.createAction("app.membershipcard_issue_confirm_check").send();
        CommonUtils2.openInAppWebView(this, "https://www.shop.example/sec/membership/membershipAppCardIssue/");
        binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.GONE);
    }

    /**
     * Refreshes member info. On error the first-open flag is set, so the next icon click skips the
     * refetch; a W type clears it, so the next click fetches again. With showResult, W shows the
     * move dialog, status C switches to the account tab and anything else loads the card.
     */
    private void fetchMemberInfo(boolean showResult) {
        memberInfoManager.requestMemberInfo(new MembershipManager.MemberInfoCallback() {
            @Override
            public void onError() {
                SettingsManager.getInstance(NativeMainActivity.this)
                        .putBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, true);
                if (showResult) {
                    DialogHelper.showAlertDialog(NativeMainActivity.this, "",
                                    getString(R.string.membership_dialog_info_error_txt),
                                    getString(R.string.confirm))
                            .setOnButtonClick(() -> { });
                }
                SecLog.logDebug("getMemberInfo : onError");
            }

            @Override
            public void onSuccess() {
                SecLog.logDebug("getMemberInfo : onSuccess");
                if (SettingsManager.getInstance(context).getString("MEMBER_EVTYPE", "").equals("W")) {
                    SettingsManager.getInstance(context)
                            .putBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, false);
                    if (showResult) {
                        binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.VISIBLE);
                    }
                } else if (showResult) {
                    if (SettingsManager.getInstance(NativeMainActivity.this)
                            .getString("MEMBER_STATUS", "").equals("C")) {
                        changeTab(Tab.TAB_INFO);
                    } else {
                        fetchMembershipCard();
                    }
                }
            }
        });
    }

    private void onMembershipJoinClick(View view) {
        AnalyticsTracker.createAction("app.membershipcard_issue_confirm_check").send();
        CommonUtils2.openInAppWebView(this, "https://www.shop.example/sec/membership/membershipJoin/");
        binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.GONE);
    }

    public ImageView getUpArrowView() {
        return upArrowView;
    }

    /**
     * Posted rather than run directly so the tab switch happens in a later main-thread message.
     */
    public void openSearch() {
        AnalyticsTracker.createAction("click_nav").setProp(7, "app:search").setProp(11, "app:search").setEvent(3).send();
        new Handler(Looper.getMainLooper()).post(this::openSearchTab);
    }

    public void showMenuCategory(GnbMenu category) {
        new Handler(Looper.getMainLooper()).post(() -> showMenuCategoryFragment(category));
    }

    /**
     * Setting empty text also fires the text watcher, which hides the clear button and forwards
     * the empty query.
     */
    void clearSearchField() {
        binding.etSearch.setText("");
        binding.llSearchToolbar.setVisibility(View.GONE);
        binding.rlToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Starts collapsing the toolbar only when scrolled at least 10 and currently expanded; a
     * running animator is cancelled and the new one starts from animationFraction, so reversing
     * mid-way does not jump.
     */
    public void onScrollHide(double scrollY) {
        if (scrollY < 10 || !toolbarExpanded) {
            return;
        }
        animating = true;
        toolbarExpanded = false;
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofFloat(animationFraction, 1.0f);
        headerAnimator.addUpdateListener(this::onTopBannerSlideUpdateAlt);
        headerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        headerAnimator.start();
    }

    /**
     * Builds the sheet once, since the adapter null check makes later calls no-ops. It starts
     * hidden, hideable and not fit to contents, and its half-expanded ratio is set 300 ms later by
     * adjustBottomSheetHeight, which collapses it if the root still has no height.
     */
    public void initBottomSheet() {
        if (binding.llNotificationBottomSheet != null && bottomSheetAdapter == null) {
            bottomSheetAdapter = new NotificationCartAdapter(this, isTabletScreen());
            bottomSheetBehavior = BottomSheetBehavior.from(binding.llNotificationBottomSheet.content);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View view, float slideOffset) {
                    // On phones the floating buttons follow the sheet by shifting up by the
                    // sheet's distance from the bottom menu; a gone sheet resets the shift to
                    // zero.
                    if (binding.llNotificationBottomSheet.getRoot().getVisibility() == View.GONE) {
                        binding.fabContainer.setTranslationY(0.0f);
                    } else if (!isTabletScreen()) {
                        binding.fabContainer.setTranslationY(-(binding.rlBottomMenu.getTop()
                                - binding.llNotificationBottomSheet.content.getTop()
                                - binding.llCordinatorBottomSheet.getTop()));
                    }
                }

                @Override
                public void onStateChanged(@NonNull View view, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED :
                            bottomSheetExpanded = true;
                            // After the first full expansion the half step becomes the peek height
                            // over the root height, clamped to 0..1.
                            bottomSheetBehavior.setHalfExpandedRatio(Math.max(0.0f,
                                    Math.min((float) getResources()
                                            .getDimensionPixelOffset(R.dimen.bottom_sheet_peek_height)
                                            / binding.getRoot().getHeight(), 1.0f)));
                            binding.llNotificationBottomSheet.arrow
                                    .setImageResource(R.drawable.ic_notification_arrow_down);
                            AnalyticsTracker.createAction("click_others")
                                    .setProp(26, "app:click_others:notification:view more").send();
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED :
                        case BottomSheetBehavior.STATE_HALF_EXPANDED :
                            binding.llNotificationBottomSheet.arrow
                                    .setImageResource(R.drawable.ic_notification_arrow_up);
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN :
                            if (binding.llNotificationBottomSheet.getRoot().getVisibility() == View.GONE) {
                                binding.fabContainer.setTranslationY(0.0f);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            binding.llNotificationBottomSheet.notifications.setAdapter(bottomSheetAdapter);
            binding.llNotificationBottomSheet.arrow.setOnClickListener(this::toggleBottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setFitToContents(false);
            binding.getRoot().postDelayed(this::adjustBottomSheetHeight, 300L);
        }
    }

    /**
     * Picks one of three start paths. A login type loads the web sign-on URL behind a loading
     * overlay; a stored access token with the web side logged out and a last login at least a day
     * old injects appLogin with token and GUID once the page has loaded and stamps the time;
     * anything else goes to initMain.
     */
    public void initLogin(Bundle savedInstanceState, String loginType) {
        String accessToken = SettingsManager.getInstance(context).getString(AppConstants.ACCESS_TOKEN, "");
        SecLog.logDebug("[SA] initLogin");
        // A missing time reads as 0, which keeps the re-login branch off; a non-numeric stored
        // value makes parseLong throw.
        long lastLoginTime = Long.parseLong(
                SettingsManager.getInstance(context).getString("LAST_LOGIN_TIME", String.valueOf(0)));
        long currentTimeMillis = System.currentTimeMillis();
        if (!"".equals(loginType)) {
            showLoadingViewWithTimeout();
            binding.loginWebView.loadUrl(CommonUtils2.buildWebSsoLoginUrl("https://www.shop.example/sec/", loginType,
                    "https://www.shop.example/sec/"));
        } else if (!"".equals(accessToken) && !binding.loginWebView.isLoggedIn() && lastLoginTime > 0L
                && currentTimeMillis - lastLoginTime >= 86400000L) {
            // Re-login on the web side once a day
            String loginScript = "javascript:appLogin('"
                    + SettingsManager.getInstance(context).getString(AppConstants.ACCESS_TOKEN, "")
                    + "', '" + SettingsManager.getInstance(context).getString(AppConstants.ACCOUNT_GUID, "") + "')";
            SecLog.logDebug("[onNativeLoginSuccess] login url loading");
            loadUrlWhenReady(loginScript, 0);
            SettingsManager.getInstance(context).putString("LAST_LOGIN_TIME", String.valueOf(currentTimeMillis));
        } else {
            initMain(savedInstanceState);
        }
    }

    /**
     * Runs when login handling is done and can run more than once through the login callbacks. A
     * stored deep link wins; otherwise home opens, and with no saved state and both GCS_MEMBER and
     * FIRST_GCS_BLOCK true the event page opens, while every other case sets FIRST_GCS_BLOCK to
     * true.
     */
    void initMain(Bundle savedInstanceState) {
        SecLog.logDebug("initMain");
        bindClickListeners();
        // handleWebViewUrl blanks DEEPLINK, so a later initMain does not replay the same link.
        if (!handleWebViewUrl(SettingsManager.getInstance(context).getString(AppConstants.DEEPLINK, ""))) {
            changeTab(Tab.TAB_HOME);
            if (savedInstanceState == null
                    && SettingsManager.getInstance(context).getBoolean(AppConstants.GCS_MEMBER, false)
                    && SettingsManager.getInstance(context).getBoolean(AppConstants.FIRST_GCS_BLOCK, false)) {
                CommonUtils2.openInAppWebView(this, "https://www.campus-store.example/event/galaxycampus/");
            } else {
                SettingsManager.getInstance(context).putBoolean(AppConstants.FIRST_GCS_BLOCK, true);
            }
        }
    }

    /**
     * Each binding field except ivClose is null-checked and wired only when present in the
     * inflated layout.
     */
    void bindViewListeners() {
        if (binding.ibSearch != null) {
            binding.ibSearch.setOnClickListener(this::onSearchIconClick);
        }
        if (binding.ivSearchIcon != null) {
            binding.ivSearchIcon.setOnClickListener(this::onSearchSubmitClick);
        }
        if (binding.etSearch != null) {
            binding.etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // Shows the clear button only while there is text, forwards every change to an
                    // open search fragment, and shows the fade overlay when the first line is
                    // wider than the field.
                    if (text.length() > 0) {
                        binding.ivClose.setVisibility(View.VISIBLE);
                    } else {
                        binding.ivClose.setVisibility(View.GONE);
                    }
                    if (searchFragment != null) {
                        searchFragment.onQueryChanged(text);
                    }
                    Layout layout = binding.etSearch.getLayout();
                    if (layout != null) {
                        if (layout.getLineWidth(0) > binding.etSearch.getWidth()) {
                            binding.overlayGradient.setVisibility(View.VISIBLE);
                        } else {
                            binding.overlayGradient.setVisibility(View.GONE);
                        }
                    }
                }
            });
            binding.etSearch.setOnEditorActionListener(this::onSearchEditorAction);
        }
        if (binding.tvClearAll != null) {
            binding.tvClearAll.setOnClickListener(this::onSearchCloseClick);
        }
        binding.ivClose.setOnClickListener(this::onSearchClearClick);
        if (binding.ibBarcode != null) {
            binding.ibBarcode.setOnClickListener(this::onScanClick);
            // GCRM_CALL defaults to Y, so the barcode button shows unless the stored setting holds
            // another value.
            binding.ibBarcode.setVisibility(
                    SettingsManager.getInstance(this).getString(AppConstants.GCRM_CALL, "Y").equals("Y")
                            ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hops to the UI thread; this is what the 5 s timeout in showLoadingViewWithTimeout calls.
     */
    public void hideLoadingViewAsync() {
        SecLog.logTrace("invisibleLoadingView", 5);
        runOnUiThread(this::hideLoadingView);
    }

    /**
     * Full logout: native settings first, then all WebView cookies, then a doLogout call in the
     * open web fragment and in the login WebView.
     */
    public void logoutSamsungAccount() {
        logoutSamsungAccountOnlyNative();
        CookieManager.getInstance().removeAllCookies(NativeMainActivity::onCookiesRemoved);
        if (webFragment != null) {
            webFragment.loadUrl("javascript:doLogout()");
        }
        binding.loginWebView.loadUrl("javascript:doLogout()");
        SecLog.logDebug("logoutSamsungAccount");
    }

    /**
     * Clears stored login data and logs the event; the SDK sign-out runs only when the sign-in app
     * is not installed.
     */
    public void logoutSamsungAccountOnlyNative() {
        CommonUtils2.clearLoginSettings(context);
        AnalyticsTracker.createAction("app.logout").send();
        if (!CommonUtils2.isSignInAppInstalled(context)) {
            requestSASDKSignOut(null);
        }
        SecLog.logDebug("logoutSamsungAccountOnlyNative");
    }

    /**
     * Records popups as suppressed: the welcome popup flag is cleared locally, then popupNoList is
     * posted as a JSON array under popupNoList with the GUID header. With no GUID nothing is sent;
     * the reply is ignored and errors are only logged.
     */
    void registerNotShowPopUp(List<Integer> popupNoList) {
        String url = AppConstants.API_REGISTER_POPUP_FILTER;
        SettingsManager.getInstance(this).putBoolean("welcomePopUpShow", false);
        Map<String, String> headers = new HashMap<>();
        String guid = SettingsManager.getInstance(this).getString(AppConstants.ACCOUNT_GUID, "");
        JSONObject body = new JSONObject();
        try {
            JSONArray popupNoArray = new JSONArray();
            for (Integer popupNo : popupNoList) {
                popupNoArray.put(popupNo.intValue());
            }
            body.put("popupNoList", popupNoArray);
        } catch (JSONException e) {
            SecLog.logException(e);
        }
        if (!guid.isEmpty()) {
            headers.put("Guid", guid);
            AdobePushManager
                    .create(this)
                    .setHeaders(headers)
                    .prepareWithParams(Request.Method.POST, url, body)
                    .execute(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String result) {
                        }

                        @Override
                        public void onError(VolleyError error) {
                            if (error != null) {
                                SecLog.logError("NativeMainActivity : registerNotShowPopUp onError : "
                                        + error.toString());
                            }
                        }
                    });
        }
    }

    /**
     * Makes the sheet content visible and passes the cart to the adapter, which initBottomSheet
     * must have created first.
     */
    public void updateCart(CartList cart) {
        if (binding.llNotificationBottomSheet != null) {
            binding.llNotificationBottomSheet.content.setVisibility(View.VISIBLE);
            bottomSheetAdapter.updateCart(cart);
        }
    }

    /**
     * Rebuilds the floating button column from scratch. Old views and blink handlers are cleared,
     * items are sorted by display sequence, and each gets a circular icon hidden until its image
     * loads, plus an optional name label. The chat button (when CHAT_OPEN_YN is Y) and the up
     * arrow, each built once, go last; visibility and vertical shift then follow the current tab
     * and sheet.
     */
    public void setFabList(List<FabMenuItem> fabList) {
        try {
            binding.fabContainer.removeAllViews();
            for (Handler handler : fabHandlers) {
                handler.removeCallbacksAndMessages(null);
            }
            fabHandlers.clear();
            // dp to px with rounding: at density 3.0, 48 dp gives 144 px, 4 dp 12 px, 16 dp 48 px
            // and 8 dp 24 px.
            float density = context.getResources().getDisplayMetrics().density;
            int fabSize = (int) (48.0f * density + 0.5f);
            int labelPadding = (int) (4.0f * density + 0.5f);
            int labelHeight = (int) (16.0f * density + 0.5f);
            int fabMargin = (int) (density * 8.0f + 0.5f);
            if (fabList != null) {
                Collections.sort(fabList, NativeMainActivity::compareFabOrder);
                for (FabMenuItem item : fabList) {
                    SecLog.logDebug("addFab : " + item.getIconDftImgPath());
                    FrameLayout fabLayout = new FrameLayout(context);
                    // Height is icon plus label minus the top margin, so the label overlaps the
                    // icon's lower edge: 144 + 48 - 24 = 168 px at density 3.0.
                    ViewGroup.MarginLayoutParams layoutParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    fabSize + labelHeight - fabMargin);
                    layoutParams.setMargins(0, fabMargin, 0, 0);
                    fabLayout.setLayoutParams(layoutParams);
                    // Stays hidden until Glide delivers the icon; a failed load keeps the whole
                    // entry hidden.
                    fabLayout.setVisibility(View.GONE);
                    ImageView fabImage = new ImageView(context);
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(fabSize, fabSize);
                    imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                    fabImage.setLayoutParams(imageParams);
                    Glide.with(context).load(CommonUtils2.normalizeImageUrl(item.getIconDftImgPath()))
                            .apply(new RequestOptions().override(fabSize, fabSize).circleCrop())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                        Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    SecLog.logDebug("addFab : onResourceReady");
                                    fabLayout.setVisibility(View.VISIBLE);
                                    fabImage.setImageDrawable(resource);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                                    SecLog.logDebug("addFab : onLoadFailed");
                                    return false;
                                }
                            }).into(fabImage);
                    fabImage.setOnClickListener(view -> onFabClick(item, view));
                    fabLayout.addView(fabImage);
                    if (item.getMenuNm() != null && !item.getMenuNm().isEmpty()) {
                        fabImage.setContentDescription(item.getMenuNm());
                        TextView label = new TextView(context);
                        label.setText(item.getMenuNm());
                        // Names of 10 or more characters use 6 dip text instead of 8 to fit the
                        // label.
                        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getMenuNm().length() >= 10 ? 6.0f : 8.0f);
                        label.setTextColor(Color.BLACK);
                        label.setPadding(labelPadding, 0, labelPadding, 0);
                        label.setGravity(Gravity.CENTER);
                        label.setHeight(labelHeight);
                        label.setBackgroundResource(R.drawable.text_with_border);
                        // Type code 20 gets a blinking marker: the two spannables share the same
                        // text and differ only in the colour of the trailing marker.
                        if (item.getFabMenuTpCd() != null && item.getFabMenuTpCd().equals("20")) {
                            // Live items get a blinking red dot after the title
                            SpannableString visibleDot = new SpannableString(item.getMenuNm() + " \u25cf");
                            visibleDot.setSpan(new ForegroundColorSpan(Color.RED), item.getMenuNm().length(),
                                    visibleDot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableString hiddenDot = new SpannableString(item.getMenuNm() + " \u25cf");
                            hiddenDot.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), item.getMenuNm().length(),
                                    hiddenDot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            label.setText(visibleDot);
                            // Handler on the creating thread's looper; it reposts itself every 500
                            // ms until setFabList or onDestroy removes its callbacks.
                            Handler blinkHandler = new Handler();
                            fabHandlers.add(blinkHandler);
                            blinkHandler.post(new Runnable() {
                                private boolean showHidden = true;

                                @Override
                                public void run() {
                                    if (showHidden) {
                                        label.setText(hiddenDot);
                                    } else {
                                        label.setText(visibleDot);
                                    }
                                    // XOR with true flips the flag, so the label alternates
                                    // between the two texts.
                                    showHidden ^= true;
                                    blinkHandler.postDelayed(this, 500L);
                                }
                            });
                        }
                        FrameLayout.LayoutParams labelParams =
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, labelHeight);
                        labelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        label.setLayoutParams(labelParams);
                        fabLayout.addView(label);
                    } else {
                        // Unlabeled items get a fixed content description string instead of the
                        // menu name.
                        fabImage.setContentDescription("\ud50c\ub85c\ud305");
                    }
                    binding.fabContainer.addView(fabLayout);
                }
            }
            // Built once and reused; each rebuild re-adds the same view after removeAllViews.
            if (chatbotView == null) {
                chatbotView = new WordImageButton(context);
                Glide.with(context).asGif()
                        .load(Integer.valueOf(R.drawable.new_rubicon2_0_logo)).into(chatbotView);
                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.OVAL);
                chatbotView.setBackground(background);
                chatbotView.setOnClickListener(this::onChatbotClick);
                FrameLayout.LayoutParams chatbotParams = new FrameLayout.LayoutParams(fabSize, fabSize);
                chatbotParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                chatbotParams.setMargins(0, fabMargin, 0, 0);
                chatbotView.setContentDescription("\ucc44\ud305\uc5f4\uae30");
                chatbotView.setLayoutParams(chatbotParams);
            }
            if (SettingsManager.getInstance(this).getString(AppConstants.CHAT_OPEN_YN, "Y").equals("Y")) {
                binding.fabContainer.addView(chatbotView);
            }
            if (upArrowView == null) {
                upArrowView = new WordImageButton(context);
                upArrowView.setImageResource(R.drawable.upside_arrow);
                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.OVAL);
                // Grey circle at alpha 127 of 255, about half opacity.
                background.setColor(Color.parseColor("#757575"));
                background.setAlpha(127);
                upArrowView.setBackground(background);
                int horizontalPadding = (int) (15.0f * density + 0.5f);
                int verticalPadding = (int) (density * 12.0f + 0.5f);
                upArrowView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(fabSize, fabSize);
                arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
                arrowParams.setMargins(0, fabMargin, 0, 0);
                upArrowView.setContentDescription("\uc704\ub85c");
                upArrowView.setLayoutParams(arrowParams);
            }
            binding.fabContainer.addView(upArrowView);
            binding.fabContainer.setVisibility(View.VISIBLE);
            // The up arrow starts hidden after each rebuild; setUpArrowVisibility shows it later.
            setUpArrowVisibility(View.GONE);
            Tab tab = currentTab;
            // Only home, menu, offer and search keep the buttons; cart, account and TAB_NONE hide
            // them.
            if (tab != Tab.TAB_HOME && tab != Tab.TAB_MENU && tab != Tab.TAB_OFFER && tab != Tab.TAB_SEARCH) {
                binding.fabContainer.setVisibility(View.GONE);
            } else {
                // Distance between the bottom menu top and the sheet top, e.g. 1800 - 300 - 1200 =
                // 300, so the column is lifted 300 px when the sheet is positioned, visible and
                // search is not showing.
                float offset = binding.rlBottomMenu.getTop()
                        - binding.llNotificationBottomSheet.content.getTop()
                        - binding.llCordinatorBottomSheet.getTop();
                SecLog.logDebug("fab translationY : " + offset);
                binding.fabContainer.setVisibility(View.VISIBLE);
                if (binding.llNotificationBottomSheet.content.getTop() != 0
                        && binding.llNotificationBottomSheet.content.getVisibility() != View.GONE
                        && currentTab != Tab.TAB_SEARCH) {
                    binding.fabContainer.setTranslationY(-offset);
                } else {
                    binding.fabContainer.setTranslationY(0.0f);
                }
            }
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    /**
     * Shows at most the first two notifications, so a list of 5 is cut to indices 0 and 1; subList
     * is a view onto the caller's list. Requires initBottomSheet to have run.
     */
    public void setNotificationList(List<NotificationItem> notifications) {
        if (binding.llNotificationBottomSheet != null) {
            binding.llNotificationBottomSheet.content.setVisibility(View.VISIBLE);
            bottomSheetAdapter.setNotifications(notifications.subList(0, Math.min(notifications.size(), 2)));
        }
    }

    /**
     * Does nothing until setFabList has built the arrow.
     */
    public void setUpArrowVisibility(int visibility) {
        if (upArrowView != null) {
            upArrowView.setVisibility(visibility);
        }
    }

    /**
     * Only a "do not show again" choice is sent to the server; otherwise nothing is recorded.
     */
    @Override
    public void onSuppress(boolean doNotShowAgain, List<Integer> popupNoList) {
        if (doNotShowAgain) {
            registerNotShowPopUp(popupNoList);
        }
    }

    void updateTabTitle(Tab tab) {
        updateTitleBar(tab, false, null);
    }

    /**
     * Resets the toolbar for a tab or a category page, hiding search on the menu tab. Category
     * mode shows the back arrow and centre title; tab mode sets the tab's fixed title and hides
     * the toolbar for cart and account, then picks an animation from titleInitialized and
     * titleShown.
     */
    void updateTitleBar(Tab tab, boolean isCategory, String title) {
        binding.llToolbar.setVisibility(View.VISIBLE);
        binding.ibSearch.setVisibility(View.VISIBLE);
        // Clearing the search field here means any tab or category change leaves search mode.
        clearSearchField();
        binding.ivLogo.clearAnimation();
        binding.tvPrevTitle.clearAnimation();
        binding.tvTitle.clearAnimation();
        binding.ivLogo.setOnClickListener(NativeMainActivity::onNavLogoClick);
        if (tab == Tab.TAB_MENU) {
            binding.ibSearch.setVisibility(View.GONE);
        }
        if (isCategory) {
            binding.ivBack.setVisibility(View.VISIBLE);
            binding.ivLogo.setVisibility(View.GONE);
            binding.tvTitle.setVisibility(View.GONE);
            binding.tvPrevTitle.setVisibility(View.GONE);
            if (title != null) {
                binding.tvCenterTitle.setText(title);
                binding.tvCenterTitle.setVisibility(View.VISIBLE);
            }
        } else {
            // The old title is copied first so the cross-fade below can animate it out while the
            // new one comes in.
            binding.tvPrevTitle.setText(binding.tvTitle.getText());
            binding.tvCenterTitle.setVisibility(View.GONE);
            binding.ivBack.setVisibility(View.GONE);
            switch (tab) {
                case TAB_HOME :
                    binding.tvTitle.setText("\ud648");
                    binding.ivLogo.setVisibility(View.GONE);
                    break;
                case TAB_MENU :
                    binding.tvTitle.setText("\uba54\ub274");
                    break;
                case TAB_OFFER :
                    binding.tvTitle.setText("\ud61c\ud0dd");
                    break;
                case TAB_CART :
                case TAB_INFO :
                    binding.llToolbar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            if (titleInitialized) {
                binding.tvTitle.setVisibility(View.VISIBLE);
                // Cancels the pending first-run switch, so a tab change within the first five
                // seconds moves to the title immediately.
                hideTitleHandler.removeCallbacks(hideTitleRunnable);
                // The first real switch animates the logo out and the title in; later switches
                // animate only when the title text changes, compared ignoring case.
                if (!titleShown) {
                    titleShown = true;
                    binding.ivLogo.setVisibility(View.VISIBLE);
                    binding.tvPrevTitle.setVisibility(View.GONE);
                    binding.ivLogo.startAnimation(titleOutAnimation);
                    binding.tvTitle.startAnimation(titleInAnimation);
                } else if (binding.tvPrevTitle.getText() == null || !binding.tvPrevTitle.getText().toString()
                        .equalsIgnoreCase(binding.tvTitle.getText().toString())) {
                    binding.ivLogo.setVisibility(View.GONE);
                    binding.tvPrevTitle.setVisibility(View.VISIBLE);
                    binding.tvPrevTitle.startAnimation(titleOutAnimation);
                    binding.tvTitle.startAnimation(titleInAnimation);
                }
            } else {
                // First time: show the logo, then switch to the title after 5 seconds
                binding.tvTitle.setVisibility(View.GONE);
                binding.ivLogo.setVisibility(View.VISIBLE);
                titleInitialized = true;
                hideTitleHandler = new Handler(Looper.getMainLooper());
                hideTitleHandler.postDelayed(hideTitleRunnable, 5000L);
            }
        }
    }

    /**
     * Prepares the hidden login WebView: a JavaScript bridge named secapp whose login result
     * starts a native login, and a client that maintains the loading flag read by
     * loadUrlWhenReady. It then starts loading the site and registers the auth-code listener.
     */
    public void initWebView() {
        binding.loginWebView.addJavascriptInterface(new WebAppInterface(binding.loginWebView, context, null,
                new WebAppInterface.LoginListener() {
                    @Override
                    public void startLogin() {
                    }

                    @Override
                    public boolean requestSaAuth() {
                        return false;
                    }

                    @Override
                    public void onLoginResult(String result) {
                        SecLog.logDebug("loginSucces : " + result);
                        saLoginManager.login(false);
                    }
                }), "secapp");
        binding.loginWebView.setWebViewClient(new WebClient(context, false, new WebClient.SecWebViewListener() {
            @Override
            public void onUrlLoading(String url) {
            }

            @Override
            public void onPageVisible(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.loginWebView.setLoading(true);
            }

            @Override
            public void onLoadingShown() {
            }

            @Override
            public void onLoadingHidden() {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.loginWebView.setLoading(false);
            }
        }));
        // Set before loadUrl so a loadUrlWhenReady call made right away waits for the first page
        // instead of interrupting it.
        binding.loginWebView.setLoading(true);
        binding.loginWebView.loadUrl("https://www.shop.example/sec/");
        authCodeListener = new AuthCodeListener(this::postAuthCodeResult);
        setupAuthCode(false);
    }

    /**
     * Mirror of onScrollHide: animates back to fraction 0 only when the toolbar is collapsed and
     * scrollY is at least 10.
     */
    public void onScrollRestore(double scrollY) {
        if (scrollY < 10 || toolbarExpanded) {
            return;
        }
        animating = true;
        toolbarExpanded = true;
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofFloat(animationFraction, 0.0f);
        headerAnimator.addUpdateListener(this::onTopBannerSlideUpdate);
        headerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        headerAnimator.start();
    }

    /**
     * Animates the indicator from the current tab's slot to the new one: with tabWidth 216, home
     * (0) to offer (2) runs 0 to 432 px, and from TAB_NONE (code -1) it starts at -216. The
     * previous animator is cancelled first. On tablets the cart and account icons are reset
     * beforehand because those tabs open as pages.
     */
    public void animateTabIndicator(Tab newTab) {
        if (isTabletScreen()) {
            if (binding.lavCartOn.getVisibility() == View.VISIBLE) {
                binding.lavCartOn.setVisibility(View.GONE);
                binding.lavCartOff.setVisibility(View.VISIBLE);
                binding.lavCartOff.playAnimation();
            }
            if (binding.lavMyOn.getVisibility() == View.VISIBLE) {
                binding.lavMyOn.setVisibility(View.GONE);
                binding.lavMyOff.setVisibility(View.VISIBLE);
                binding.lavMyOff.playAnimation();
            }
        }
        int startValue = tabWidth * currentTab.getCode();
        int endValue = tabWidth * newTab.getCode();
        if (tabIndicatorAnimator != null) {
            tabIndicatorAnimator.cancel();
        }
        tabIndicatorAnimator = ValueAnimator.ofInt(startValue, endValue);
        tabIndicatorAnimator.addUpdateListener(this::onTabIndicatorAnimationUpdate);
        tabIndicatorAnimator.start();
        if (currentTab != Tab.TAB_NONE && currentTab != newTab) {
            setTabInactive(currentTab);
        }
        setTabActive(newTab);
        // On the first call the off animations are loaded and parked on their last frame instead
        // of playing, so inactive tabs show a finished icon.
        if (!animationsStarted) {
            animationsStarted = true;
            binding.lavMenuOff.setAnimation(R.raw.shop_off);
            binding.lavMenuOff.cancelAnimation();
            binding.lavMenuOff.setProgress(1.0f);
            binding.lavOfferOff.setAnimation(R.raw.offer_off);
            binding.lavOfferOff.cancelAnimation();
            binding.lavOfferOff.setProgress(1.0f);
            binding.lavCartOff.setAnimation(R.raw.cart_off);
            binding.lavCartOff.cancelAnimation();
            binding.lavCartOff.setProgress(1.0f);
            binding.lavMyOff.setAnimation(R.raw.account_off);
            binding.lavMyOff.cancelAnimation();
            binding.lavMyOff.setProgress(1.0f);
        }
    }

    /**
     * Shows the loading overlay and hides it 5 s later whether or not loading has finished.
     */
    public void showLoadingViewWithTimeout() {
        SecLog.logTrace("visibleLoadingView", 5);
        runOnUiThread(this::showLoadingView);
        new Handler(Looper.getMainLooper())
                .postDelayed(this::hideLoadingViewAsync,
                5000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SecLog.logDebug("onActivityResult : " + requestCode + " / " + resultCode + " / " + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back handling in priority order. An open search is removed first. Exactly two attached
     * BaseFragment instances mean a detail sits on a tab, so the framed fragment is removed;
     * otherwise history is popped, with the web cart and account pages going back inside the page
     * first, and a TAB_NONE entry or empty history asks to confirm exit. The search field is
     * cleared last in every case.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(binding.flFragment.getId());
        if (searchFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
            searchFragment = null;
        }

        List<Fragment> fragmentsToRemove = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragmentsToRemove = getSupportFragmentManager().getFragments().stream()
                    .filter(NativeMainActivity::isOverlayFragment)
                    .collect(Collectors.toList());
        } else {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment current = getSupportFragmentManager().getFragments().get(i);
                if (current instanceof BaseFragment) {
                    fragmentsToRemove.add(current);
                }
            }
        }
        if (fragmentsToRemove.size() == 2) {
            // Posted, so the removal runs after this call returns and after the search removal
            // commit.
            new Handler(Looper.getMainLooper()).post(() -> removeFragment(fragment));
        } else if (!tabHistory.isEmpty()) {
            if ((currentTab == Tab.TAB_CART || currentTab == Tab.TAB_INFO) &&
                    webFragment != null && webFragment.isAdded() && webFragment.getView() != null) {
                // Inside the web tabs, page history is used up before tab history is popped.
                if (webFragment.canGoBack()) { webFragment.handleBackPress(); } else {
                    Tab toTab = tabHistory.pop();
                    if (toTab != Tab.TAB_NONE) { changeTabInternal(toTab, false); } else {
                        DialogHelper.showConfirmDialog(this, null,
                                        getString(R.string.main_finish_dialog))
                                .setOnPositiveClick(this::finish);
                    }
                }
            } else {
                Tab toTab = tabHistory.pop();
                if (toTab != Tab.TAB_NONE) { changeTabInternal(toTab, false); } else {
                    DialogHelper.showConfirmDialog(this, null,
                                    getString(R.string.main_finish_dialog))
                            .setOnPositiveClick(this::finish);
                }
            }
        } else {
            DialogHelper.showConfirmDialog(this, null,
                            getString(R.string.main_finish_dialog))
                    .setOnPositiveClick(this::finish);
        }

        clearSearchField();
    }

    /**
     * Cancels blink handlers, drops history, resets the shared static sheet flag for the next
     * instance, unregisters the local receiver and blanks the saved PIP URL.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        for (Handler handler : fabHandlers) {
            handler.removeCallbacksAndMessages(null);
        }
        fabHandlers.clear();
        tabHistory.clear();
        bottomSheetExpanded = false;
        if (pipReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(pipReceiver);
            pipReceiver = null;
        }
        SettingsManager.getInstance(this)
                .putString(AppConstants.SAUCEFLEX_ENTER_PIP, "");
    }

    /**
     * Handles a relaunch: history is reset, then an unlogged GCS launch starts an SDK sign-in
     * whose result feeds onLoginResult. Otherwise a tab code switches tabs (an unknown code maps
     * to TAB_NONE, which shows home), or the stored deep link is routed, falling back to
     * checkDeepLink on the intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SecLog.logIntent(intent, "onNewIntent");
        tabHistory.clear();
        int initTab = intent.getIntExtra("NATIVE_ACTIVITY_INIT_TAB", Tab.TAB_NONE.code);
        boolean isGcsLogin = intent.getBooleanExtra("GCS_LOGIN_STATUS", false);
        SecLog.logDebug("init tab : " + initTab + ", gcs : " + isGcsLogin);
        if (isGcsLogin &&
            !SettingsManager.getInstance(context).getBoolean(AppConstants.LOGIN_STATUS, false)) {
            requestSASDKSignIn(result -> onLoginResult(result));
        } else {
            if (initTab != Tab.TAB_NONE.code) { changeTab(Tab.fromCode(initTab)); } else {
                String url =
                        SettingsManager.getInstance(context).getString(AppConstants.DEEPLINK, "");
                if (!handleWebViewUrl(url)) {
                    checkDeepLink(this, intent, url2 -> handleWebViewUrl(url2));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause also drops the reference, so the next showPopUp creates a fresh
        // sheet.
        if (popUpDialog != null) {
            popUpDialog.dismiss();
            popUpDialog = null;
        }
    }

    /**
     * Request code 3003 is handled here: the WebView's pending geolocation callback is answered
     * with the grant result for both allow and retain, and an empty result array counts as denied.
     * Other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 3003) {
            boolean granted =
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (webFragment != null && webFragment.getGeolocationCallback() != null &&
                webFragment.getGeolocationOrigin() != null) {
                webFragment.getGeolocationCallback()
                        .invoke(webFragment.getGeolocationOrigin(), granted, granted);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoration is posted to llHome so it runs after layout, when tab width and views are
        // measured.
        binding.llHome.post(() -> restoreTabState(savedInstanceState));
    }

    /**
     * Each resume re-checks the current intent for a deep link and refreshes the access token.
     */
    @Override protected void onResume() {
        super.onResume();
        SecLog.logDebug("onResume");
        checkDeepLink(this, getIntent(), url -> handleWebViewUrl(url));
        refreshAccessToken();
    }

    /**
     * Saves the tab and, when a category detail is shown in the frame, its menu, so
     * restoreTabState can reopen both.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentTab", currentTab);
        Fragment current = getSupportFragmentManager().findFragmentById(binding.flFragment.getId());
        if (current instanceof GnbDetailFragment) {
            GnbMenu selectedMenuCategory = ((GnbDetailFragment) current).getCategory();
            outState.putSerializable("selectedMenuCategory", selectedMenuCategory);
        }
    }

    /**
     * Resets a tab to a white background, normal text and its off animation; TAB_NONE and
     * TAB_SEARCH match no case and change nothing.
     */
    void setTabInactive(Tab toTab) {
        int color = Color.parseColor("#ffffff");
        switch (toTab) {
            case TAB_HOME :
                binding.llHome.setBackgroundColor(color);
                binding.tvHome.setTextAppearance(R.style.AppTheme_NormalText);
                binding.lavHomeOn.setVisibility(View.GONE);
                binding.lavHomeOff.setVisibility(View.VISIBLE);
                binding.lavHomeOff.playAnimation();
                break;
            case TAB_MENU :
                binding.llMenu.setBackgroundColor(color);
                binding.tvMenu.setTextAppearance(R.style.AppTheme_NormalText);
                binding.lavMenuOn.setVisibility(View.GONE);
                binding.lavMenuOff.setVisibility(View.VISIBLE);
                binding.lavMenuOff.playAnimation();
                break;
            case TAB_CART :
                binding.llCart.setBackgroundColor(color);
                binding.tvCart.setTextAppearance(R.style.AppTheme_NormalText);
                binding.lavCartOn.setVisibility(View.GONE);
                binding.lavCartOff.setVisibility(View.VISIBLE);
                binding.lavCartOff.playAnimation();
                break;
            case TAB_INFO :
                binding.llMy.setBackgroundColor(color);
                binding.tvMy.setTextAppearance(R.style.AppTheme_NormalText);
                binding.lavMyOn.setVisibility(View.GONE);
                binding.lavMyOff.setVisibility(View.VISIBLE);
                binding.lavMyOff.playAnimation();
                break;
            case TAB_OFFER :
                binding.llOffer.setBackgroundColor(color);
                binding.tvOffer.setTextAppearance(R.style.AppTheme_NormalText);
                binding.lavOfferOn.setVisibility(View.GONE);
                binding.lavOfferOff.setVisibility(View.VISIBLE);
                binding.lavOfferOff.playAnimation();
                break;
        }
    }

    /**
     * Marks a tab selected with bold text and its on animation; tablets get a light grey
     * background, phones white.
     */
    void setTabActive(Tab toTab) {
        int color = Color.parseColor(isTabletScreen() ? "#f7f7f7" : "#ffffff");
        switch (toTab) {
            case TAB_HOME :
                binding.llHome.setBackgroundColor(color);
                binding.tvHome.setTextAppearance(R.style.AppTheme_BoldText);
                binding.lavHomeOn.setVisibility(View.VISIBLE);
                binding.lavHomeOff.setVisibility(View.GONE);
                binding.lavHomeOn.playAnimation();
                break;
            case TAB_MENU :
                binding.llMenu.setBackgroundColor(color);
                binding.tvMenu.setTextAppearance(R.style.AppTheme_BoldText);
                binding.lavMenuOn.setVisibility(View.VISIBLE);
                binding.lavMenuOff.setVisibility(View.GONE);
                binding.lavMenuOn.playAnimation();
                break;
            case TAB_OFFER :
                binding.llOffer.setBackgroundColor(color);
                binding.tvOffer.setTextAppearance(R.style.AppTheme_BoldText);
                binding.lavOfferOn.setVisibility(View.VISIBLE);
                binding.lavOfferOff.setVisibility(View.GONE);
                binding.lavOfferOn.playAnimation();
                break;
            case TAB_CART :
                binding.llCart.setBackgroundColor(color);
                binding.tvCart.setTextAppearance(R.style.AppTheme_BoldText);
                binding.lavCartOn.setVisibility(View.VISIBLE);
                binding.lavCartOff.setVisibility(View.GONE);
                binding.lavCartOn.playAnimation();
                break;
            case TAB_INFO :
                binding.llMy.setBackgroundColor(color);
                binding.tvMy.setTextAppearance(R.style.AppTheme_BoldText);
                binding.lavMyOn.setVisibility(View.VISIBLE);
                binding.lavMyOff.setVisibility(View.GONE);
                binding.lavMyOn.playAnimation();
                break;
        }
    }

    /**
     * Entry for switches that should be recorded in tabHistory.
     */
    public void changeTab(Tab movetab) {
        SecLog.logTrace("changeCurrentTab : " + currentTab + " / movetab : " + movetab, 5);
        changeTabInternal(movetab, true);
    }

    /**
     * An open search is removed with commitAllowingStateLoss, so this works even after state is
     * saved. webFragment is dropped so login callbacks stop targeting the old page, and the cart
     * and account cases in moveToTab set a new one. The move runs on the UI thread, immediately
     * when already there.
     */
    public void changeTabInternal(Tab movetab, boolean isTabClick) {
        SecLog.logTrace("changeCurrentTab : " + currentTab + " / movetab : " + movetab, 5);
        if (searchFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
            searchFragment = null;
            clearSearchField();
        }
        if (webFragment != null) {
            webFragment = null;
        }
        runOnUiThread(() -> moveToTab(movetab, isTabClick));
    }

    /**
     * Decision tree for the membership card icon. Logged out shows the login popup; on first open
     * the flag is set and member info is fetched with results shown; type S opens the points page
     * for status C, loads the card when MEM_ID is stored, and otherwise shows the error; type W
     * shows the move dialog; any other type shows the error.
     */
    public void onMembershipCardIconClick() {
        AnalyticsTracker.createAction("app.membershipcard_icon").send();
        if (SettingsManager.getInstance(this).getBoolean(AppConstants.LOGIN_STATUS, false)) {
            if (!SettingsManager.getInstance(this)
                    .getBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, false)) {
                SettingsManager.getInstance(this)
                        .putBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, true);
                fetchMemberInfo(true);
            } else if (SettingsManager.getInstance(this)
                    .getString("MEMBER_EVTYPE", "").equals("S")) {
                if (SettingsManager.getInstance(this)
                        .getString("MEMBER_STATUS", "").equals("C")) { CommonUtils2.openInAppWebView(context, "https://www.shop.example/sec/membership/point/"); } else {
                    String memId = SettingsManager.getInstance(this).getString("MEM_ID", "");
                    if (memId.length() > 0) { fetchMembershipCard(); } else {
                        binding.membershipDialog.membershipDimLayout.setVisibility(View.VISIBLE);
                        binding.membershipDialog.membershipErrorTxt
                                .setText(getString(R.string.membership_dialog_info_error_txt));
                    }
                }
            } else if (SettingsManager.getInstance(this)
                    .getString("MEMBER_EVTYPE", "").equals("W")) { binding.membershipDialog.membershipMoveDialogDimLayout.setVisibility(View.VISIBLE); } else {
                binding.membershipDialog.membershipDimLayout.setVisibility(View.VISIBLE);
                binding.membershipDialog.membershipErrorTxt
                        .setText(getString(R.string.membership_dialog_info_error_txt));
            }
        } else {
            binding.membershipDialog.loginDimLayout.setVisibility(View.VISIBLE);
            AnalyticsTracker.createState("sec:app:membershipcard:login_popup").send();
        }
    }

    /**
     * Acts only when expanded, stepping down as toggleBottomSheet does; before initBottomSheet has
     * created the behavior it does nothing.
     */
    public void collapseBottomSheet() {
        if (binding.llNotificationBottomSheet != null &&
            bottomSheetBehavior != null) {
            if (bottomSheetBehavior.getState() ==
                BottomSheetBehavior.STATE_EXPANDED) {
                if (!bottomSheetExpanded) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
    }

    /**
     * Sends two independent requests at once: a GET whose first item's encVal is handed to
     * MembershipCardHolder, and a POST of the member id whose reply picks the dialog. Neither
     * waits for the other.
     */
    public void fetchMembershipCard() {
        AdobePushManager
                .create(this)
                .prepare(Request.Method.GET,
                        AppConstants.API_MEMBERSHIPCARD10)
                .execute(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            SecLog.logDebug("AES11");
                            JSONObject resultObj = new JSONObject(result);

                            String encValue =
                                    resultObj.getJSONArray("items").getJSONObject(0).getString("encVal");
                            MembershipCardHolder.setMemberShipCard(encValue);
                            SecLog.logDebug("AES33");

                        } catch (Exception e) {
                            SecLog.logException(e);
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        SecLog.logDebug("AES0000 : ");

                    }
                });
        JSONObject postData = new JSONObject();
        try {
            // Fixed company and country codes are sent together with the stored member id.
            postData.put("ivcompany", "C100");
            postData.put("ivcountry", "KR");
            postData.put("ivmemid", SettingsManager
                    .getInstance(this).getString("MEM_ID", ""));
        } catch (JSONException e) {
            SecLog.logException(e);
        }
        AdobePushManager
                .create(this)
                .prepareWithBody(Request.Method.POST,
                        AppConstants.API_MEMBERSHIP_GETMEMBER_CARD_API,
                        postData)
                .execute(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        SecLog.logDebug("getMemberCardInfo : onResponse");
                        try {
                            EvCardInfo evCardInfo =
                                    new Gson().fromJson(result, EvCardInfo.class);
                            SecLog.logDebug("getMemberCardNo : evtype : " +
                                            evCardInfo.getEvtype());
                            SecLog.logDebug("getMemberCardNo : evmessage : " +
                                            evCardInfo.getEvmessage());
                            // Type S with a card count of 0 or 000 shows the issue prompt;
                            // otherwise representative card kind O uses the second barcode dialog
                            // and any other kind the first. Type E, or W with no cards, shows the
                            // issue prompt, and anything else the error dialog; a parse or string
                            // failure is caught and shows an alert.
                            if (evCardInfo.getEvtype().equals("S")) {
                                SecLog.logDebug("getMemberCardNo : evcardcnt : " +
                                                evCardInfo.getEvcardcnt());
                                SecLog.logDebug(
                                        "getMemberCardNo : evrepcardgubn : " +
                                        evCardInfo.getEvrepcardgubn());
                                if (evCardInfo.getEvcardcnt().equals("0") ||
                                    evCardInfo.getEvcardcnt()
                                            .equals("000")) {
                                    binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.VISIBLE);
                                } else {
                                    SecLog.logDebug("getMemberCardNo : evrepcardno");
                                    SecLog.logDebug("getMemberCardNo : evrepcardgubn : " +
                                                    evCardInfo.getEvrepcardgubn());
                                    SecLog.logDebug("getMemberCardNo : evtype : " +
                                                    evCardInfo.getEvtype());
                                    if (evCardInfo.getEvrepcardgubn()
                                            .equals("O")) {
                                        SecLog.logDebug("CARD Number");
                                        String cardNumber =
                                                CardNumberFormatter.formatCardNumber(evCardInfo.getEvrepcardno());
                                        SecLog.logDebug("CARD Number");
                                        SecLog.logDebug("CARD Number");
                                        binding.membershipDialog.barcodeAllPointDimLayout
                                                .setVisibility(View.VISIBLE);
                                        // The image view has no size until laid out, so the
                                        // barcode is drawn in a one-shot global layout listener
                                        // that removes itself before drawing.
                                        binding.membershipDialog.obarcodeImg.getViewTreeObserver()
                                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                    @Override
                                                    public void onGlobalLayout() {
                                                        binding.membershipDialog.obarcodeImg.getViewTreeObserver()
                                                                .removeOnGlobalLayoutListener(this);
                                                        Bitmap bitmap =
                                                                createBarcodeBitmap(cardNumber,
                                                                        binding.membershipDialog.obarcodeImg.getWidth(),
                                                                        binding.membershipDialog.obarcodeImg.getHeight());
                                                        binding.membershipDialog.obarcodeImg.setImageBitmap(bitmap);

                                                        // re-render
                                                        binding.membershipDialog.obarcodeImg.invalidate();
                                                    }
                                                });
                                        // Groups the formatted number into four blocks of four; a
                                        // number shorter than 16 characters throws, and the catch
                                        // below turns that into the alert.
                                        binding.membershipDialog.ocardNum
                                                .setText(cardNumber.substring(0, 4) +
                                                         "   " +
                                                         cardNumber.substring(4, 8) +
                                                         "   " +
                                                         cardNumber.substring(8, 12) +
                                                         "   " + cardNumber.substring(12, 16));
                                        // A stored balance such as "1234.56" is cut at the dot to
                                        // 1234 before formatting and shown with " P"; an empty
                                        // balance leaves the text as it was.
                                        if (SettingsManager.getInstance(NativeMainActivity.this)
                                                .getString("MEMBERSHIP_POINT_BALANCE",
                                                        "")
                                                .length() > 0) {
                                            if (SettingsManager.getInstance(NativeMainActivity.this)
                                                    .getString("MEMBERSHIP_POINT_BALANCE",
                                                            "")
                                                    .contains(".")) {
                                                String[] totalPoints =
                                                        SettingsManager.getInstance(NativeMainActivity.this)
                                                                .getString("MEMBERSHIP_POINT_BALANCE", "")
                                                                .split("\\.");
                                                binding.membershipDialog.opointTxt
                                                        .setText(
                                                                CommonUtils2.formatNumberWithComma(
                                                                        Integer.parseInt(
                                                                                totalPoints[0])) +
                                                                " P");
                                            } else {
                                                binding.membershipDialog.opointTxt
                                                        .setText(
                                                                CommonUtils2.formatNumberWithComma(
                                                                        Integer.parseInt(SettingsManager.getInstance(NativeMainActivity.this)
                                                                                .getString("MEMBERSHIP_POINT_BALANCE",
                                                                                        ""))) +
                                                                " P");
                                            }
                                        }
                                        AnalyticsTracker
                                                .createState(
                                                        "sec:app:membershipcard:okcashbag_popup")
                                                .send();
                                    } else {
                                        binding.membershipDialog.barcodePointDimLayout
                                                .setVisibility(View.VISIBLE);
                                        String cardNumber =
                                                CardNumberFormatter.formatCardNumber(evCardInfo.getEvrepcardno());
                                        SecLog.logDebug("CARD Number");
                                        binding.membershipDialog.barcodeImg.getViewTreeObserver()
                                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                    @Override
                                                    public void onGlobalLayout() {
                                                        binding.membershipDialog.barcodeImg.getViewTreeObserver()
                                                                .removeOnGlobalLayoutListener(this);
                                                        Bitmap bitmap =
                                                                createBarcodeBitmap(cardNumber,
                                                                        binding.membershipDialog.barcodeImg.getWidth(),
                                                                        binding.membershipDialog.barcodeImg.getHeight());
                                                        binding.membershipDialog.barcodeImg.setImageBitmap(bitmap);

                                                        // re-render
                                                        binding.membershipDialog.barcodeImg.invalidate();
                                                    }
                                                });
                                        binding.membershipDialog.cardNumTxt
                                                .setText(cardNumber.substring(0, 4) +
                                                         "   " +
                                                         cardNumber.substring(4, 8) +
                                                         "   " +
                                                         cardNumber.substring(8, 12) +
                                                         "   " + cardNumber.substring(12, 16));
                                        if (SettingsManager.getInstance(NativeMainActivity.this)
                                                .getString("MEMBERSHIP_POINT_BALANCE",
                                                        "")
                                                .length() > 0) {
                                            if (SettingsManager.getInstance(NativeMainActivity.this)
                                                    .getString("MEMBERSHIP_POINT_BALANCE",
                                                            "")
                                                    .contains(".")) {
                                                String[] totalPoints =
                                                        SettingsManager.getInstance(NativeMainActivity.this)
                                                                .getString("MEMBERSHIP_POINT_BALANCE", "")
                                                                .split("\\.");
                                                binding.membershipDialog.mpointTxt
                                                        .setText(
                                                                CommonUtils2.formatNumberWithComma(
                                                                        Integer.parseInt(
                                                                                totalPoints[0])) +
                                                                " P");
                                            } else {
                                                binding.membershipDialog.mpointTxt
                                                        .setText(
                                                                CommonUtils2.formatNumberWithComma(
                                                                        Integer.parseInt(SettingsManager.getInstance(NativeMainActivity.this)
                                                                                .getString("MEMBERSHIP_POINT_BALANCE",
                                                                                        ""))) +
                                                                " P");
                                            }
                                        }
                                        AnalyticsTracker
                                                .createState(
                                                        "sec:app:membershipcrd:membership_popup")
                                                .send();
                                    }
                                }
                            } else if (evCardInfo.getEvtype().equals("E") ||
                                       (evCardInfo.getEvtype()
                                               .equals("W") &&
                                        (evCardInfo.getEvcardcnt().equals("0") ||
                                         evCardInfo.getEvcardcnt()
                                                 .equals("000")))) {
                                binding.membershipDialog.membershipRestDialogDimLayout.setVisibility(View.VISIBLE);

                            } else {
                                binding.membershipDialog.membershipDimLayout.setVisibility(View.VISIBLE);
                                binding.membershipDialog.membershipErrorTxt
                                        .setText(getString(R.string.membership_dialog_info_error_txt));
                            }
                        } catch (Exception e) {
                            SecLog.logException(e);
                            DialogHelper.showAlertDialog(NativeMainActivity.this,
                                            getString(R.string.dialog_default_title),
                                            getString(R.string.membership_card_info_error_txt),
                                            getResources().getString(R.string.confirm))
                                    .setOnButtonClick(() -> { });

                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network error shows the generic member info error dialog.
                        if (error != null) {
                            SecLog.logDebug(
                                    "getMemberCardInfo : error : " + error.getMessage());
                        }
                        binding.membershipDialog.membershipDimLayout.setVisibility(View.VISIBLE);
                        binding.membershipDialog.membershipErrorTxt
                                .setText(getString(R.string.membership_dialog_info_error_txt));
                    }
                });
    }

    /**
     * Codes double as indicator slot indexes for tabs 0 to 4 and as the int received in
     * NATIVE_ACTIVITY_INIT_TAB, where TAB_NONE (-1) is the default meaning no tab was requested.
     */
    public enum Tab {
        TAB_NONE(-1), TAB_HOME(0), TAB_MENU(1), TAB_OFFER(2), TAB_CART(3), TAB_INFO(4),
        TAB_SEARCH(5);

        private final int code;

        Tab(int code) {
            this.code = code;
        }

        /**
         * Linear lookup by code; an unknown code returns TAB_NONE rather than null.
         */
        public static Tab fromCode(int code) {
            for (Tab tabId : Tab.values()) {
                if (tabId.getCode() == code) {
                    return tabId;
                }
            }
            return TAB_NONE;
        }

        /**
         * Equivalent to identity here because every constant has a distinct code.
         */
        public boolean hasSameCode(Tab other) {
            return this.code == other.getCode();
        }

        public int getCode() {
            return code;
        }
    }
}
