/*
 * Connects MainActivity to the views of its inflated layout and later disconnects it again. The
 * constructor looks up each view by resource id under a source View and stores typed references in
 * the activity's fields. It also attaches click listeners, and each one forwards to either
 * target.onClick or target.onCategoryDrawerClick. Every view that gets a listener is also kept in
 * a private field here, so unbind can remove that listener even when the activity has no field for
 * the view. The constructor must run first and unbind only once, because a second unbind throws
 * IllegalStateException.
 */
package com.samsung.sec.android.prd.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.google.android.material.navigation.NavigationView;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.webkit.SamsungWebView;
import com.samsung.sec.android.prd.widget.DynamicHeightViewPager;
import com.samsung.sec.android.prd.widget.InfiniteViewPager;
import com.samsung.sec.android.prd.widget.SamsungDrawerLayout;
import com.samsung.sec.android.prd.widget.SamsungNestedScrollView;
import com.samsung.sec.android.prd.widget.SamsungRecyclerView;
import com.samsung.sec.android.prd.widget.SamsungSwipeRefreshLayout;

import viewbinding.BindingClickListener;
import viewbinding.ViewFinder;

/**
 * Implements ButterKnife's Unbinder so an owner can release these bindings through that interface.
 * Each instance is tied to one MainActivity through the target field.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null and treats that null as the
   * sign that the bindings were already cleared.
   */
  private MainActivity target;

  /**
   * Each View field below holds a view that got a click listener in the constructor. The binding
   * keeps its own reference, apart from the activity's typed field, because unbind nulls the
   * activity's fields first and still needs the view afterwards to remove its listener.
   */
  private View gnbLogoView;

  private View announcementBarCloseView;

  private View announcementBarDetailView;

  private View fabView;

  private View arButtonView;

  private View chatbotButtonView;

  private View localReservationButtonView;

  private View ePromoterButtonView;

  private View topButtonView;

  private View familynetPointShowBtnView;

  private View homeMembershipLoggedInView;

  private View homeMembershipLoggedOutView;

  private View homeMembership1FailAgainView;

  private View homeMembership2FailCallView;

  private View homeArBannerView;

  private View networkErrorRefreshBtnView;

  private View drawerBottomLoginButtonView;

  private View drawerBottomReserButtonView;

  private View drawerLoginView;

  private View drawerJoinMemberView;

  private View membershipPointView;

  private View membershipTierView;

  private View membershipNewLayoutView;

  private View membershipFailLayoutView;

  private View membershipCallFailLayoutView;

  private View membershipRefreshView;

  /**
   * These pair with activity fields spelled in snake_case, such as
   * membership_move_dialog_confirm_btn. The binding's own field is camelCase, so a search for one
   * spelling will not find the other.
   */
  private View membershipMoveDialogConfirmBtnView;

  private View membershipMoveDialogCancelBtnView;

  private View gotoCashbagcardPageTxtView;

  private View membershipReviewView;

  private View membershipReviewRefreshView;

  /**
   * From here on the views are bound for a click handler only. The activity has no field for them,
   * so these fields are the only way unbind can reach them to detach their listeners.
   */
  private View barcodePointDimCloseBtnView;

  private View barcodeAllPointDimCloseBtnView;

  private View membershipMoveDialogCloseBtnView;

  private View loginDimNextBtnView;

  private View loginDimCloseBtnView;

  private View samsungMembershipFailDialogBtnView;

  private View footerSamsungTextView;

  private View layoutFooterSubTitleCustomerView;

  private View layoutFooterSubTitleAdditionalView;

  private View layoutFooterSubTitleBuisInfoView;

  private View footerSnsFacebookView;

  private View footerSnsYoutubeView;

  private View footerSnsInstagramView;

  private View footerSnsBloggerView;

  private View footerSnsKakaoView;

  private View tvFooterUnderlineView;

  private View ibFooterEprivacyView;

  private View footerPolicyView;

  private View footerMembershipPrivacyPolicyView;

  private View membershipRestDialogConfirmBtnView;

  private View membershipRestDialogCloseBtnView;

  private View membershipRestDialogCancelBtnView;

  private View footerSamsungServicePrivacyPolicyView;

  private View footerPrivacyPolicyView;

  private View footerEventPrivacyPolicyView;

  private View footerSecMembershipPrivacyPolicyView;

  private View footerMembershipBluePrivacyPolicyView;

  private View footerCareersPrivacyPolicyView;

  private View footerEmailSecurityView;

  private View announcementBarPauseView;

  private View samsungMembershipFailDialogCloseBtnView;

  /**
   * The remaining fields, from drawerHomeView through drawerBottomCouponButtonView, hold views
   * whose clicks go to onCategoryDrawerClick rather than onClick.
   */
  private View drawerHomeView;

  private View drawerLogin2View;

  private View memberNameTitleLayoutView;

  private View preLoginIconView;

  private View drawerQuickOrderView;

  private View drawerPushHistoryView;

  private View drawerQuickCartView;

  private View drawerSettingsView;

  private View drawerBottomCouponButtonView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // Stored before any lookup so the binding always has its target. unbind later reads this same
    // field to detect a repeated call.
    this.target = target;

    // Scratch variable reused by each binding that needs the raw View, both for the listener and
    // for the field that unbind uses.
    View view;
    // Views that need only a typed activity field and no listener use the single
    // findRequiredViewAsType call. It takes the id, a description naming the field, and the class
    // the field is declared with.
    target.splashLayout = ViewFinder.findRequiredViewAsType(source, R.id.splash_layout, "field 'splashLayout'", RelativeLayout.class);
    target.splashLogo = ViewFinder.findRequiredViewAsType(source, R.id.splash_logo, "field 'splashLogo'", ImageView.class);
    target.splashFullScreenImage = ViewFinder.findRequiredViewAsType(source, R.id.splash_fullscreen_image, "field 'splashFullScreenImage'", ImageView.class);
    // A view with both a field and a handler is fetched untyped first and then cast separately
    // with castView. The description string names both the field and the handler method that this
    // one lookup serves.
    view = ViewFinder.findRequiredView(source, R.id.gnb_logo, "field 'gnbLogo' and method 'onClick'");
    target.gnbLogo = ViewFinder.castView(view, R.id.gnb_logo, "field 'gnbLogo'", ImageView.class);
    // Kept here so unbind can clear this listener. target.gnbLogo is the same view but is nulled
    // earlier in unbind, before the listeners are removed.
    gnbLogoView = view;
    // The anonymous BindingClickListener is passed to setOnClickListener, so it is a
    // View.OnClickListener whose doClick body this binding supplies. It captures the final target,
    // so the view keeps the activity reachable until unbind removes the listener.
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        // Handlers receive only the clicked view. Because many views share onClick, the activity
        // can tell them apart only from v itself, for example by its id.
        target.onClick(v);
      }
    });
    // The drawer container, its content layout and the top bar layout are field-only. Clicks
    // inside them are handled by the separate views bound with listeners.
    target.drawerLayout = ViewFinder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", SamsungDrawerLayout.class);
    target.layoutAllDrawer = ViewFinder.findRequiredViewAsType(source, R.id.layout_all_drawer, "field 'layoutAllDrawer'", ConstraintLayout.class);
    target.gnbLayout = ViewFinder.findRequiredViewAsType(source, R.id.gnb_layout, "field 'gnbLayout'", LinearLayout.class);
    // The announcement bar's outer and inner layouts are field-only. Its close button and detail
    // area, bound next, each forward clicks to onClick.
    target.announcementBarLayout = ViewFinder.findRequiredViewAsType(source, R.id.announcement_bar_layout, "field 'announcementBarLayout'", RelativeLayout.class);
    target.announcementBarParent = ViewFinder.findRequiredViewAsType(source, R.id.announcement_bar_parent, "field 'announcementBarParent'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.announcement_bar_close, "field 'announcementBarClose' and method 'onClick'");
    target.announcementBarClose = ViewFinder.castView(view, R.id.announcement_bar_close, "field 'announcementBarClose'", ImageButton.class);
    announcementBarCloseView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.announcement_bar_detail, "field 'announcementBarDetail' and method 'onClick'");
    target.announcementBarDetail = ViewFinder.castView(view, R.id.announcement_bar_detail, "field 'announcementBarDetail'", LinearLayout.class);
    announcementBarDetailView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field toolbar is bound from the id gnb, so the layout and the activity use different
    // names for this view.
    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.gnb, "field 'toolbar'", Toolbar.class);
    // The floating buttons are all cast to ImageButton and share onClick. Their ids start with
    // fab, but from arButton on the field names drop that prefix.
    view = ViewFinder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = ViewFinder.castView(view, R.id.fab, "field 'fab'", ImageButton.class);
    fabView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fab_ar, "field 'arButton' and method 'onClick'");
    target.arButton = ViewFinder.castView(view, R.id.fab_ar, "field 'arButton'", ImageButton.class);
    arButtonView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fab_chatbot, "field 'chatbotButton' and method 'onClick'");
    target.chatbotButton = ViewFinder.castView(view, R.id.fab_chatbot, "field 'chatbotButton'", ImageButton.class);
    chatbotButtonView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fab_local_reservation, "field 'localReservationButton' and method 'onClick'");
    target.localReservationButton = ViewFinder.castView(view, R.id.fab_local_reservation, "field 'localReservationButton'", ImageButton.class);
    localReservationButtonView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fab_epromoter, "field 'ePromoterButton' and method 'onClick'");
    target.ePromoterButton = ViewFinder.castView(view, R.id.fab_epromoter, "field 'ePromoterButton'", ImageButton.class);
    ePromoterButtonView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // topButton follows the same pattern. Each view gets its own listener instance, and the
    // handler is chosen per view, not per group.
    view = ViewFinder.findRequiredView(source, R.id.top_button, "field 'topButton' and method 'onClick'");
    target.topButton = ViewFinder.castView(view, R.id.top_button, "field 'topButton'", ImageButton.class);
    topButtonView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The familynet point block binds two layouts, a clickable RelativeLayout toggle, a CheckBox
    // arrow and three text lines. Only the toggle gets a listener.
    target.familynetPointLayout = ViewFinder.findRequiredViewAsType(source, R.id.familynet_point_layout, "field 'familynetPointLayout'", LinearLayout.class);
    target.familynetPointSubLayout = ViewFinder.findRequiredViewAsType(source, R.id.familynet_point_sub_layout, "field 'familynetPointSubLayout'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.familynet_point_show_btn, "field 'familynetPointShowBtn' and method 'onClick'");
    target.familynetPointShowBtn = ViewFinder.castView(view, R.id.familynet_point_show_btn, "field 'familynetPointShowBtn'", RelativeLayout.class);
    familynetPointShowBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The arrow is a CheckBox bound as a field with no listener here, so this binding reacts to no
    // changes of its checked state.
    target.familynetPointShowArrow = ViewFinder.findRequiredViewAsType(source, R.id.familynet_point_show_arrow, "field 'familynetPointShowArrow'", CheckBox.class);
    target.familynetPointTxt1 = ViewFinder.findRequiredViewAsType(source, R.id.familynet_point_txt_1, "field 'familynetPointTxt1'", TextView.class);
    target.familynetPointTxt2 = ViewFinder.findRequiredViewAsType(source, R.id.familynet_point_txt_2, "field 'familynetPointTxt2'", TextView.class);
    target.familynetPointTxt3 = ViewFinder.findRequiredViewAsType(source, R.id.familynet_point_txt_3, "field 'familynetPointTxt3'", TextView.class);
    // The field swipeRefreshLayout is bound from id main_swipe, so its name does not follow the
    // id.
    target.swipeRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.main_swipe, "field 'swipeRefreshLayout'", SamsungSwipeRefreshLayout.class);
    target.webViewLayout = ViewFinder.findRequiredViewAsType(source, R.id.web_view_layout, "field 'webViewLayout'", ConstraintLayout.class);
    // Web content is bound as three views: its ConstraintLayout container, the web view itself and
    // a loading-progress layout. That layout is distinct from loadingProgressBarLayout, which is
    // bound further down.
    target.webView = ViewFinder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", SamsungWebView.class);
    target.webViewLoadingProgressBarLayout = ViewFinder.findRequiredViewAsType(source, R.id.webview_loading_progress_bar_layout, "field 'webViewLoadingProgressBarLayout'", RelativeLayout.class);
    // The native home screen is a project scroll view. The announcement pager and the key visual
    // views that follow are bound as fields only.
    target.nativeHomeScrollView = ViewFinder.findRequiredViewAsType(source, R.id.native_home_scroll_view, "field 'nativeHomeScrollView'", SamsungNestedScrollView.class);
    // The announcement pager is an InfiniteViewPager and the pause CheckBox is a field with no
    // listener. A different view, id announcement_bar_pause, gets its onClick listener much later
    // in the constructor.
    target.announcementBarPager = ViewFinder.findRequiredViewAsType(source, R.id.announcement_bar_pager, "field 'announcementBarPager'", InfiniteViewPager.class);
    target.announcementBarPauseChk = ViewFinder.findRequiredViewAsType(source, R.id.announcement_bar_pause_chk, "field 'announcementBarPauseChk'", CheckBox.class);
    // The key visual section has a container, an indicator LinearLayout and a second
    // InfiniteViewPager, and none of them gets a listener here.
    target.keyvisualLayout = ViewFinder.findRequiredViewAsType(source, R.id.keyvisual_layout, "field 'keyvisualLayout'", ConstraintLayout.class);
    target.keyvisualIndicator = ViewFinder.findRequiredViewAsType(source, R.id.keyvisual_indicator, "field 'keyvisualIndicator'", LinearLayout.class);
    target.keyvisualViewPager = ViewFinder.findRequiredViewAsType(source, R.id.keyvisual_viewpager, "field 'keyvisualViewPager'", InfiniteViewPager.class);
    // The flagship section's layout, title and RecyclerView list are field-only, so no item clicks
    // are wired by this binding.
    target.flagshipLayout = ViewFinder.findRequiredViewAsType(source, R.id.flagship_layout, "field 'flagshipLayout'", LinearLayout.class);
    target.flagshipTitle = ViewFinder.findRequiredViewAsType(source, R.id.flagship_title, "field 'flagshipTitle'", TextView.class);
    target.flagshipListView = ViewFinder.findRequiredViewAsType(source, R.id.flagship_list_view, "field 'flagshipListView'", SamsungRecyclerView.class);
    // Unlike the home membership views around it, the logged-in card sends clicks to
    // onCategoryDrawerClick. Changes to what it does on a click therefore belong in that handler,
    // not in onClick.
    view = ViewFinder.findRequiredView(source, R.id.home_membership_logged_in, "field 'homeMembershipLoggedIn' and method 'onCategoryDrawerClick'");
    target.homeMembershipLoggedIn = ViewFinder.castView(view, R.id.home_membership_logged_in, "field 'homeMembershipLoggedIn'", RelativeLayout.class);
    homeMembershipLoggedInView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // The logged-out card is an ImageView and goes to onClick, so the two home cards reach
    // different handlers.
    view = ViewFinder.findRequiredView(source, R.id.home_membership_logged_out, "field 'homeMembershipLoggedOut' and method 'onClick'");
    target.homeMembershipLoggedOut = ViewFinder.castView(view, R.id.home_membership_logged_out, "field 'homeMembershipLoggedOut'", ImageView.class);
    homeMembershipLoggedOutView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.membershipPointLayout = ViewFinder.findRequiredViewAsType(source, R.id.membership_point_layout, "field 'membershipPointLayout'", LinearLayout.class);
    // The field homeMembershipPointBalance reads id home_membership_point. The drawer's separate
    // membershipPointBalance is bound from membership_point_balance further down, and the two are
    // distinct views.
    target.homeMembershipPointBalance = ViewFinder.findRequiredViewAsType(source, R.id.home_membership_point, "field 'homeMembershipPointBalance'", TextView.class);
    // The two failure panels are field-only RelativeLayouts. Only their inner actions get onClick
    // listeners: the retry text on the first and the call text on the second.
    target.homeMembership1FailApi = ViewFinder.findRequiredViewAsType(source, R.id.home_membership_1fail_api, "field 'homeMembership1FailApi'", RelativeLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.home_membership_1fail_again, "field 'homeMembership1FailAgain' and method 'onClick'");
    target.homeMembership1FailAgain = ViewFinder.castView(view, R.id.home_membership_1fail_again, "field 'homeMembership1FailAgain'", TextView.class);
    homeMembership1FailAgainView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homeMembership2FailApi = ViewFinder.findRequiredViewAsType(source, R.id.home_membership_2fail_api, "field 'homeMembership2FailApi'", RelativeLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.home_membership_2fail_call, "field 'homeMembership2FailCall' and method 'onClick'");
    target.homeMembership2FailCall = ViewFinder.castView(view, R.id.home_membership_2fail_call, "field 'homeMembership2FailCall'", TextView.class);
    homeMembership2FailCallView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The curation section binds a keyword RecyclerView and a DynamicHeightViewPager for items,
    // with no listeners on either.
    target.curationLayout = ViewFinder.findRequiredViewAsType(source, R.id.curation_layout, "field 'curationLayout'", LinearLayout.class);
    target.curationKeywordRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.curation_keyword_view, "field 'curationKeywordRecyclerView'", SamsungRecyclerView.class);
    target.curationItemViewPager = ViewFinder.findRequiredViewAsType(source, R.id.curation_item_view_pager, "field 'curationItemViewPager'", DynamicHeightViewPager.class);
    view = ViewFinder.findRequiredView(source, R.id.home_ar_banner, "field 'homeArBanner' and method 'onClick'");
    target.homeArBanner = ViewFinder.castView(view, R.id.home_ar_banner, "field 'homeArBanner'", ImageView.class);
    homeArBannerView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // There are two loading layouts: this one from loading_progress_bar_layout, and the web view's
    // own from webview_loading_progress_bar_layout bound earlier.
    target.loadingProgressBarLayout = ViewFinder.findRequiredViewAsType(source, R.id.loading_progress_bar_layout, "field 'loadingProgressBarLayout'", RelativeLayout.class);
    // mainApiError is bound with findRequiredView and no cast, so the activity field only has to
    // accept a plain View.
    target.mainApiError = ViewFinder.findRequiredView(source, R.id.main_api_error, "field 'mainApiError'");
    // The network error refresh button is an ImageButton that forwards to onClick.
    view = ViewFinder.findRequiredView(source, R.id.network_error_refresh_btn, "field 'networkErrorRefreshBtn' and method 'onClick'");
    target.networkErrorRefreshBtn = ViewFinder.castView(view, R.id.network_error_refresh_btn, "field 'networkErrorRefreshBtn'", ImageButton.class);
    networkErrorRefreshBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // popupWebViewMain is a RelativeLayout bound from id web_view_popup.
    target.popupWebViewMain = ViewFinder.findRequiredViewAsType(source, R.id.web_view_popup, "field 'popupWebViewMain'", RelativeLayout.class);
    // navigationView reads id category_drawer_view and is typed as the Material NavigationView.
    // Its NestedScrollView is bound right after.
    target.navigationView = ViewFinder.findRequiredViewAsType(source, R.id.category_drawer_view, "field 'navigationView'", NavigationView.class);
    target.navigationDrawerScrollView = ViewFinder.findRequiredViewAsType(source, R.id.navigation_drawer_scroll_view, "field 'navigationDrawerScrollView'", NestedScrollView.class);
    // The drawer's bottom login and reservation buttons are RelativeLayouts routed to
    // onCategoryDrawerClick. The drawer login text, the join text and the membership entries that
    // follow use the same handler.
    view = ViewFinder.findRequiredView(source, R.id.drawer_bottom_login_button, "field 'drawerBottomLoginButton' and method 'onCategoryDrawerClick'");
    target.drawerBottomLoginButton = ViewFinder.castView(view, R.id.drawer_bottom_login_button, "field 'drawerBottomLoginButton'", RelativeLayout.class);
    drawerBottomLoginButtonView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.drawer_bottom_reser_button, "field 'drawerBottomReserButton' and method 'onCategoryDrawerClick'");
    target.drawerBottomReserButton = ViewFinder.castView(view, R.id.drawer_bottom_reser_button, "field 'drawerBottomReserButton'", RelativeLayout.class);
    drawerBottomReserButtonView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // The login icon and the bottom login text are field-only, and no listener is attached to
    // either.
    target.drawerLoginIcon = ViewFinder.findRequiredViewAsType(source, R.id.drawer_login_icon, "field 'drawerLoginIcon'", ImageView.class);
    target.drawerBottomLoginText = ViewFinder.findRequiredViewAsType(source, R.id.drawer_bottom_login_text, "field 'drawerBottomLoginText'", TextView.class);
    // drawerLogin comes from id drawer_login. A separate drawer_login_2 is bound later without a
    // field and reaches the same handler with its own id.
    view = ViewFinder.findRequiredView(source, R.id.drawer_login, "field 'drawerLogin' and method 'onCategoryDrawerClick'");
    target.drawerLogin = ViewFinder.castView(view, R.id.drawer_login, "field 'drawerLogin'", TextView.class);
    drawerLoginView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // The field drawerJoinMember reads id drawer_join, so its name does not follow the id.
    view = ViewFinder.findRequiredView(source, R.id.drawer_join, "field 'drawerJoinMember' and method 'onCategoryDrawerClick'");
    target.drawerJoinMember = ViewFinder.castView(view, R.id.drawer_join, "field 'drawerJoinMember'", TextView.class);
    drawerJoinMemberView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // The pre-login and logged-in drawer views come from ids pre_login_view and logged_in_view.
    // The member name TextView comes from member_name.
    target.drawerPreLoginView = ViewFinder.findRequiredViewAsType(source, R.id.pre_login_view, "field 'drawerPreLoginView'", LinearLayout.class);
    target.drawerAfterLoginView = ViewFinder.findRequiredViewAsType(source, R.id.logged_in_view, "field 'drawerAfterLoginView'", LinearLayout.class);
    target.drawerLoginName = ViewFinder.findRequiredViewAsType(source, R.id.member_name, "field 'drawerLoginName'", TextView.class);
    target.membershipPointBalance = ViewFinder.findRequiredViewAsType(source, R.id.membership_point_balance, "field 'membershipPointBalance'", TextView.class);
    // The drawer's point, tier, new-point, failure and refresh views all send clicks to
    // onCategoryDrawerClick. They are cast to different classes, including TextView, ImageView,
    // LinearLayout and RelativeLayout.
    view = ViewFinder.findRequiredView(source, R.id.membership_point, "field 'membershipPoint' and method 'onCategoryDrawerClick'");
    target.membershipPoint = ViewFinder.castView(view, R.id.membership_point, "field 'membershipPoint'", TextView.class);
    membershipPointView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.membership_tier, "field 'membershipTier' and method 'onCategoryDrawerClick'");
    target.membershipTier = ViewFinder.castView(view, R.id.membership_tier, "field 'membershipTier'", ImageView.class);
    membershipTierView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // The field membershipNewLayout is bound from id membership_point_new and cast to
    // LinearLayout.
    view = ViewFinder.findRequiredView(source, R.id.membership_point_new, "field 'membershipNewLayout' and method 'onCategoryDrawerClick'");
    target.membershipNewLayout = ViewFinder.castView(view, R.id.membership_point_new, "field 'membershipNewLayout'", LinearLayout.class);
    membershipNewLayoutView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // The two drawer failure layouts are clickable RelativeLayouts. The home card's failure
    // panels, by contrast, are field-only.
    view = ViewFinder.findRequiredView(source, R.id.membership_fail_layout, "field 'membershipFailLayout' and method 'onCategoryDrawerClick'");
    target.membershipFailLayout = ViewFinder.castView(view, R.id.membership_fail_layout, "field 'membershipFailLayout'", RelativeLayout.class);
    membershipFailLayoutView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.membership_call_fail_layout, "field 'membershipCallFailLayout' and method 'onCategoryDrawerClick'");
    target.membershipCallFailLayout = ViewFinder.castView(view, R.id.membership_call_fail_layout, "field 'membershipCallFailLayout'", RelativeLayout.class);
    membershipCallFailLayoutView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // The drawer refresh image goes to onCategoryDrawerClick. The review refresh further down uses
    // the same handler under a different id.
    view = ViewFinder.findRequiredView(source, R.id.membership_refresh, "field 'membershipRefresh' and method 'onCategoryDrawerClick'");
    target.membershipRefresh = ViewFinder.castView(view, R.id.membership_refresh, "field 'membershipRefresh'", ImageView.class);
    membershipRefreshView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // topLevelCategoryRecyclerView reads id first_level_category_list, and its items are not wired
    // here.
    target.topLevelCategoryRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.first_level_category_list, "field 'topLevelCategoryRecyclerView'", SamsungRecyclerView.class);
    // Notification history is bound as a NestedScrollView and an ExpandableListView from id
    // history_list, and neither gets a listener.
    target.notificationHistoryScrollView = ViewFinder.findRequiredViewAsType(source, R.id.notification_history_scroll_view, "field 'notificationHistoryScrollView'", NestedScrollView.class);
    target.notificationHistoryListView = ViewFinder.findRequiredViewAsType(source, R.id.history_list, "field 'notificationHistoryListView'", ExpandableListView.class);
    // These membership dialog fields use snake_case names identical to their ids. The rest
    // dialog's dim layout is field-only, and its buttons are bound later for clicks only.
    target.membership_rest_dialog_dim_layout = ViewFinder.findRequiredViewAsType(source, R.id.membership_rest_dialog_dim_layout, "field 'membership_rest_dialog_dim_layout'", LinearLayout.class);
    // The move dialog's confirm and cancel are TextViews with fields and onClick. The same
    // dialog's close button is bound later with no field.
    view = ViewFinder.findRequiredView(source, R.id.membership_move_dialog_confirm_btn, "field 'membership_move_dialog_confirm_btn' and method 'onClick'");
    target.membership_move_dialog_confirm_btn = ViewFinder.castView(view, R.id.membership_move_dialog_confirm_btn, "field 'membership_move_dialog_confirm_btn'", TextView.class);
    membershipMoveDialogConfirmBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.membership_move_dialog_cancel_btn, "field 'membership_move_dialog_cancel_btn' and method 'onClick'");
    target.membership_move_dialog_cancel_btn = ViewFinder.castView(view, R.id.membership_move_dialog_cancel_btn, "field 'membership_move_dialog_cancel_btn'", TextView.class);
    membershipMoveDialogCancelBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id gotoCashbagcardPageTxt is camelCase, unlike most ids in this layout. Resource ids are
    // Java identifiers in R, so the spelling must match exactly.
    view = ViewFinder.findRequiredView(source, R.id.gotoCashbagcardPageTxt, "field 'gotoCashbagcardPageTxt' and method 'onClick'");
    target.gotoCashbagcardPageTxt = ViewFinder.castView(view, R.id.gotoCashbagcardPageTxt, "field 'gotoCashbagcardPageTxt'", TextView.class);
    gotoCashbagcardPageTxtView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // In the review section the layout and the balance are field-only. The review text and its
    // refresh image route to onCategoryDrawerClick.
    target.membershipReviewLayout = ViewFinder.findRequiredViewAsType(source, R.id.membership_review_layout, "field 'membershipReviewLayout'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.membership_review, "field 'membershipReview' and method 'onCategoryDrawerClick'");
    target.membershipReview = ViewFinder.castView(view, R.id.membership_review, "field 'membershipReview'", TextView.class);
    membershipReviewView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    target.membershipReviewBalance = ViewFinder.findRequiredViewAsType(source, R.id.membership_review_balance, "field 'membershipReviewBalance'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.membership_review_refresh, "field 'membershipReviewRefresh' and method 'onCategoryDrawerClick'");
    target.membershipReviewRefresh = ViewFinder.castView(view, R.id.membership_review_refresh, "field 'membershipReviewRefresh'", ImageView.class);
    membershipReviewRefreshView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // From here on, views are bound for a handler only. The description names just the method,
    // there is no cast and no activity field, and the View is kept only in this binding.
    view = ViewFinder.findRequiredView(source, R.id.barcode_point_dim_close_btn, "method 'onClick'");
    barcodePointDimCloseBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.barcode_all_point_dim_close_btn, "method 'onClick'");
    barcodeAllPointDimCloseBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.membership_move_dialog_close_btn, "method 'onClick'");
    membershipMoveDialogCloseBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The login dim next and close buttons both forward to onClick. With no activity fields for
    // them, the activity can react to them only through the clicked view.
    view = ViewFinder.findRequiredView(source, R.id.login_dim_next_btn, "method 'onClick'");
    loginDimNextBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.login_dim_close_btn, "method 'onClick'");
    loginDimCloseBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the membership fail dialog's button. The same dialog's close button is bound
    // separately further down and also goes to onClick.
    view = ViewFinder.findRequiredView(source, R.id.samsung_membership_fail_dialog_btn, "method 'onClick'");
    samsungMembershipFailDialogBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Footer controls, including text links, subtitle sections and social icons, all share onClick
    // and have no activity fields.
    view = ViewFinder.findRequiredView(source, R.id.footer_samsung_text, "method 'onClick'");
    footerSamsungTextView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three footer subtitle ids mix case, as in layout_footer_subTitle_customer. R field names
    // are case-sensitive, so these spellings must stay exactly as generated.
    view = ViewFinder.findRequiredView(source, R.id.layout_footer_subTitle_customer, "method 'onClick'");
    layoutFooterSubTitleCustomerView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.layout_footer_subTitle_additional, "method 'onClick'");
    layoutFooterSubTitleAdditionalView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.layout_footer_subTitle_buisInfo, "method 'onClick'");
    layoutFooterSubTitleBuisInfoView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each social icon gets its own listener instance but the same handler. The activity separates
    // them only by the clicked view.
    view = ViewFinder.findRequiredView(source, R.id.footer_sns_facebook, "method 'onClick'");
    footerSnsFacebookView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_sns_youtube, "method 'onClick'");
    footerSnsYoutubeView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_sns_instagram, "method 'onClick'");
    footerSnsInstagramView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_sns_blogger, "method 'onClick'");
    footerSnsBloggerView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_sns_kakao, "method 'onClick'");
    footerSnsKakaoView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_footer_underline, "method 'onClick'");
    tvFooterUnderlineView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ib_footer_eprivacy, "method 'onClick'");
    ibFooterEprivacyView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The general policy link and the membership privacy policy link both go to onClick.
    view = ViewFinder.findRequiredView(source, R.id.footer_policy, "method 'onClick'");
    footerPolicyView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_membership_privacy_policy, "method 'onClick'");
    footerMembershipPrivacyPolicyView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The rest dialog's confirm, close and cancel buttons are handler-only. Its dim layout was
    // bound earlier as the field membership_rest_dialog_dim_layout.
    view = ViewFinder.findRequiredView(source, R.id.membership_rest_dialog_confirm_btn, "method 'onClick'");
    membershipRestDialogConfirmBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.membership_rest_dialog_close_btn, "method 'onClick'");
    membershipRestDialogCloseBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.membership_rest_dialog_cancel_btn, "method 'onClick'");
    membershipRestDialogCancelBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Privacy policy links for several services follow. Each has its own id and the same onClick
    // handler.
    view = ViewFinder.findRequiredView(source, R.id.footer_samsung_service_privacy_policy, "method 'onClick'");
    footerSamsungServicePrivacyPolicyView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_privacy_policy, "method 'onClick'");
    footerPrivacyPolicyView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_event_privacy_policy, "method 'onClick'");
    footerEventPrivacyPolicyView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_sec_membership_privacy_policy, "method 'onClick'");
    footerSecMembershipPrivacyPolicyView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_membership_blue_privacy_policy, "method 'onClick'");
    footerMembershipBluePrivacyPolicyView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.footer_careers_privacy_policy, "method 'onClick'");
    footerCareersPrivacyPolicyView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The email security link is the last of the footer bindings.
    view = ViewFinder.findRequiredView(source, R.id.footer_email_security, "method 'onClick'");
    footerEmailSecurityView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // announcement_bar_pause is a different id from announcement_bar_pause_chk bound earlier. Only
    // this one gets a listener, and the CheckBox field has none in this binding.
    view = ViewFinder.findRequiredView(source, R.id.announcement_bar_pause, "method 'onClick'");
    announcementBarPauseView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close button of the membership fail dialog goes to the same onClick as that dialog's
    // main button.
    view = ViewFinder.findRequiredView(source, R.id.samsung_membership_fail_dialog_close_btn, "method 'onClick'");
    samsungMembershipFailDialogCloseBtnView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The drawer navigation entries from here to the end are handler-only bindings on
    // onCategoryDrawerClick.
    view = ViewFinder.findRequiredView(source, R.id.drawer_home, "method 'onCategoryDrawerClick'");
    drawerHomeView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // drawer_login_2 is a second login entry, separate from drawer_login. Both reach
    // onCategoryDrawerClick with different ids.
    view = ViewFinder.findRequiredView(source, R.id.drawer_login_2, "method 'onCategoryDrawerClick'");
    drawerLogin2View = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // The member name title layout and the pre-login icon are clickable without activity fields.
    // The name text and pre-login layout bound earlier are field-only.
    view = ViewFinder.findRequiredView(source, R.id.member_name_title_layout, "method 'onCategoryDrawerClick'");
    memberNameTitleLayoutView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.pre_login_icon, "method 'onCategoryDrawerClick'");
    preLoginIconView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // The quick order, push history, quick cart and settings entries follow the same handler-only
    // pattern.
    view = ViewFinder.findRequiredView(source, R.id.drawer_quick_order, "method 'onCategoryDrawerClick'");
    drawerQuickOrderView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.drawer_push_history, "method 'onCategoryDrawerClick'");
    drawerPushHistoryView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.drawer_quick_cart, "method 'onCategoryDrawerClick'");
    drawerQuickCartView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.drawer_settings, "method 'onCategoryDrawerClick'");
    drawerSettingsView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
    // This is the last binding. A view added here also needs its listener cleared and its field
    // nulled in unbind.
    view = ViewFinder.findRequiredView(source, R.id.drawer_bottom_coupon_button, "method 'onCategoryDrawerClick'");
    drawerBottomCouponButtonView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryDrawerClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Captured in a local because this.target is cleared right after the check.
    MainActivity target = this.target;
    // A second call finds target already null and stops here. Without this check it would go on to
    // call setOnClickListener on View fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so if a later step throws, a retried unbind reports the
    // state error rather than running half of the work again.
    this.target = null;

    // Every activity field assigned in the constructor is reset to null in the same order, so the
    // activity stops holding views after unbind. Handler-only views have no field in this list.
    target.splashLayout = null;
    target.splashLogo = null;
    target.splashFullScreenImage = null;
    target.gnbLogo = null;
    target.drawerLayout = null;
    target.layoutAllDrawer = null;
    target.gnbLayout = null;
    target.announcementBarLayout = null;
    target.announcementBarParent = null;
    target.announcementBarClose = null;
    target.announcementBarDetail = null;
    target.toolbar = null;
    target.fab = null;
    target.arButton = null;
    target.chatbotButton = null;
    target.localReservationButton = null;
    target.ePromoterButton = null;
    target.topButton = null;
    target.familynetPointLayout = null;
    target.familynetPointSubLayout = null;
    target.familynetPointShowBtn = null;
    target.familynetPointShowArrow = null;
    target.familynetPointTxt1 = null;
    target.familynetPointTxt2 = null;
    target.familynetPointTxt3 = null;
    target.swipeRefreshLayout = null;
    target.webViewLayout = null;
    target.webView = null;
    target.webViewLoadingProgressBarLayout = null;
    target.nativeHomeScrollView = null;
    target.announcementBarPager = null;
    target.announcementBarPauseChk = null;
    target.keyvisualLayout = null;
    target.keyvisualIndicator = null;
    target.keyvisualViewPager = null;
    target.flagshipLayout = null;
    target.flagshipTitle = null;
    target.flagshipListView = null;
    target.homeMembershipLoggedIn = null;
    target.homeMembershipLoggedOut = null;
    target.membershipPointLayout = null;
    target.homeMembershipPointBalance = null;
    target.homeMembership1FailApi = null;
    target.homeMembership1FailAgain = null;
    target.homeMembership2FailApi = null;
    target.homeMembership2FailCall = null;
    target.curationLayout = null;
    target.curationKeywordRecyclerView = null;
    target.curationItemViewPager = null;
    target.homeArBanner = null;
    target.loadingProgressBarLayout = null;
    target.mainApiError = null;
    target.networkErrorRefreshBtn = null;
    target.popupWebViewMain = null;
    target.navigationView = null;
    target.navigationDrawerScrollView = null;
    target.drawerBottomLoginButton = null;
    target.drawerBottomReserButton = null;
    target.drawerLoginIcon = null;
    target.drawerBottomLoginText = null;
    target.drawerLogin = null;
    target.drawerJoinMember = null;
    target.drawerPreLoginView = null;
    target.drawerAfterLoginView = null;
    target.drawerLoginName = null;
    target.membershipPointBalance = null;
    target.membershipPoint = null;
    target.membershipTier = null;
    target.membershipNewLayout = null;
    target.membershipFailLayout = null;
    target.membershipCallFailLayout = null;
    target.membershipRefresh = null;
    target.topLevelCategoryRecyclerView = null;
    target.notificationHistoryScrollView = null;
    target.notificationHistoryListView = null;
    target.membership_rest_dialog_dim_layout = null;
    target.membership_move_dialog_confirm_btn = null;
    target.membership_move_dialog_cancel_btn = null;
    target.gotoCashbagcardPageTxt = null;
    target.membershipReviewLayout = null;
    target.membershipReview = null;
    target.membershipReviewBalance = null;
    // This is the last activity field. A field added in the constructor needs its null assignment
    // here too.
    target.membershipReviewRefresh = null;

    // Listeners are removed through this binding's own View references, because the activity
    // fields were just nulled. Removing each listener also releases the target that the listener
    // captured.
    gnbLogoView.setOnClickListener(null);
    gnbLogoView = null;
    announcementBarCloseView.setOnClickListener(null);
    announcementBarCloseView = null;
    announcementBarDetailView.setOnClickListener(null);
    announcementBarDetailView = null;
    fabView.setOnClickListener(null);
    fabView = null;
    arButtonView.setOnClickListener(null);
    arButtonView = null;
    chatbotButtonView.setOnClickListener(null);
    chatbotButtonView = null;
    localReservationButtonView.setOnClickListener(null);
    localReservationButtonView = null;
    ePromoterButtonView.setOnClickListener(null);
    ePromoterButtonView = null;
    topButtonView.setOnClickListener(null);
    topButtonView = null;
    familynetPointShowBtnView.setOnClickListener(null);
    familynetPointShowBtnView = null;
    homeMembershipLoggedInView.setOnClickListener(null);
    homeMembershipLoggedInView = null;
    homeMembershipLoggedOutView.setOnClickListener(null);
    homeMembershipLoggedOutView = null;
    homeMembership1FailAgainView.setOnClickListener(null);
    homeMembership1FailAgainView = null;
    homeMembership2FailCallView.setOnClickListener(null);
    homeMembership2FailCallView = null;
    homeArBannerView.setOnClickListener(null);
    homeArBannerView = null;
    networkErrorRefreshBtnView.setOnClickListener(null);
    networkErrorRefreshBtnView = null;
    drawerBottomLoginButtonView.setOnClickListener(null);
    drawerBottomLoginButtonView = null;
    drawerBottomReserButtonView.setOnClickListener(null);
    drawerBottomReserButtonView = null;
    drawerLoginView.setOnClickListener(null);
    drawerLoginView = null;
    drawerJoinMemberView.setOnClickListener(null);
    drawerJoinMemberView = null;
    membershipPointView.setOnClickListener(null);
    membershipPointView = null;
    membershipTierView.setOnClickListener(null);
    membershipTierView = null;
    membershipNewLayoutView.setOnClickListener(null);
    membershipNewLayoutView = null;
    membershipFailLayoutView.setOnClickListener(null);
    membershipFailLayoutView = null;
    membershipCallFailLayoutView.setOnClickListener(null);
    membershipCallFailLayoutView = null;
    membershipRefreshView.setOnClickListener(null);
    membershipRefreshView = null;
    membershipMoveDialogConfirmBtnView.setOnClickListener(null);
    membershipMoveDialogConfirmBtnView = null;
    membershipMoveDialogCancelBtnView.setOnClickListener(null);
    membershipMoveDialogCancelBtnView = null;
    gotoCashbagcardPageTxtView.setOnClickListener(null);
    gotoCashbagcardPageTxtView = null;
    membershipReviewView.setOnClickListener(null);
    membershipReviewView = null;
    membershipReviewRefreshView.setOnClickListener(null);
    membershipReviewRefreshView = null;
    // Handler-only views are detached the same way. These fields were this binding's only
    // references to them.
    barcodePointDimCloseBtnView.setOnClickListener(null);
    barcodePointDimCloseBtnView = null;
    barcodeAllPointDimCloseBtnView.setOnClickListener(null);
    barcodeAllPointDimCloseBtnView = null;
    membershipMoveDialogCloseBtnView.setOnClickListener(null);
    membershipMoveDialogCloseBtnView = null;
    loginDimNextBtnView.setOnClickListener(null);
    loginDimNextBtnView = null;
    loginDimCloseBtnView.setOnClickListener(null);
    loginDimCloseBtnView = null;
    samsungMembershipFailDialogBtnView.setOnClickListener(null);
    samsungMembershipFailDialogBtnView = null;
    footerSamsungTextView.setOnClickListener(null);
    footerSamsungTextView = null;
    layoutFooterSubTitleCustomerView.setOnClickListener(null);
    layoutFooterSubTitleCustomerView = null;
    layoutFooterSubTitleAdditionalView.setOnClickListener(null);
    layoutFooterSubTitleAdditionalView = null;
    layoutFooterSubTitleBuisInfoView.setOnClickListener(null);
    layoutFooterSubTitleBuisInfoView = null;
    footerSnsFacebookView.setOnClickListener(null);
    footerSnsFacebookView = null;
    footerSnsYoutubeView.setOnClickListener(null);
    footerSnsYoutubeView = null;
    footerSnsInstagramView.setOnClickListener(null);
    footerSnsInstagramView = null;
    footerSnsBloggerView.setOnClickListener(null);
    footerSnsBloggerView = null;
    footerSnsKakaoView.setOnClickListener(null);
    footerSnsKakaoView = null;
    tvFooterUnderlineView.setOnClickListener(null);
    tvFooterUnderlineView = null;
    ibFooterEprivacyView.setOnClickListener(null);
    ibFooterEprivacyView = null;
    footerPolicyView.setOnClickListener(null);
    footerPolicyView = null;
    footerMembershipPrivacyPolicyView.setOnClickListener(null);
    footerMembershipPrivacyPolicyView = null;
    membershipRestDialogConfirmBtnView.setOnClickListener(null);
    membershipRestDialogConfirmBtnView = null;
    membershipRestDialogCloseBtnView.setOnClickListener(null);
    membershipRestDialogCloseBtnView = null;
    membershipRestDialogCancelBtnView.setOnClickListener(null);
    membershipRestDialogCancelBtnView = null;
    footerSamsungServicePrivacyPolicyView.setOnClickListener(null);
    footerSamsungServicePrivacyPolicyView = null;
    footerPrivacyPolicyView.setOnClickListener(null);
    footerPrivacyPolicyView = null;
    footerEventPrivacyPolicyView.setOnClickListener(null);
    footerEventPrivacyPolicyView = null;
    footerSecMembershipPrivacyPolicyView.setOnClickListener(null);
    footerSecMembershipPrivacyPolicyView = null;
    footerMembershipBluePrivacyPolicyView.setOnClickListener(null);
    footerMembershipBluePrivacyPolicyView = null;
    footerCareersPrivacyPolicyView.setOnClickListener(null);
    footerCareersPrivacyPolicyView = null;
    footerEmailSecurityView.setOnClickListener(null);
    footerEmailSecurityView = null;
    announcementBarPauseView.setOnClickListener(null);
    announcementBarPauseView = null;
    samsungMembershipFailDialogCloseBtnView.setOnClickListener(null);
    samsungMembershipFailDialogCloseBtnView = null;
    // The drawer entries bound to onCategoryDrawerClick are detached last, matching the
    // constructor's order.
    drawerHomeView.setOnClickListener(null);
    drawerHomeView = null;
    drawerLogin2View.setOnClickListener(null);
    drawerLogin2View = null;
    memberNameTitleLayoutView.setOnClickListener(null);
    memberNameTitleLayoutView = null;
    preLoginIconView.setOnClickListener(null);
    preLoginIconView = null;
    drawerQuickOrderView.setOnClickListener(null);
    drawerQuickOrderView = null;
    drawerPushHistoryView.setOnClickListener(null);
    drawerPushHistoryView = null;
    drawerQuickCartView.setOnClickListener(null);
    drawerQuickCartView = null;
    drawerSettingsView.setOnClickListener(null);
    drawerSettingsView = null;
    // This is the last listener. Each View field declared at the top has a clear-and-null pair in
    // this sequence.
    drawerBottomCouponButtonView.setOnClickListener(null);
    drawerBottomCouponButtonView = null;
  }
}
