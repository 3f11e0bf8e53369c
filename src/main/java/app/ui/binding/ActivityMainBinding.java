/*
 * Holds typed references to the views of the main activity layout, resolved once so callers can
 * reach the toolbar, search, bottom navigation, web view and overlay views without repeated ID
 * lookups. Callers get an instance from inflate, which builds the layout and passes its root to
 * bind, or they call bind directly on a view tree that is already inflated. bind looks up each
 * child by ID, stops at the first required view that is absent and throws an exception naming it,
 * and otherwise hands every result to the private constructor. Three views may be absent and are
 * stored as null, and two included sub-layouts are wrapped in their own binding classes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.webkit.SamsungWebView;

/**
 * Every field is final and set once by the constructor, so a binding reflects the view tree as it
 * stood when bind ran; views added or replaced later are not seen through it.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to FrameLayout, so a root of any
   * other type fails with ClassCastException, but only after all child lookups have succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout fabContainer;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final ImageButton ibBarcode;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSearchIcon;

  /**
   * The animation views come in Off/On pairs for the cart, home, menu, my and offer entries; each
   * half is a required view, so a layout missing either one makes bind throw.
   */
  @NonNull
  public final LottieAnimationView lavCartOff;

  @NonNull
  public final LottieAnimationView lavCartOn;

  @NonNull
  public final LottieAnimationView lavHomeOff;

  @NonNull
  public final LottieAnimationView lavHomeOn;

  @NonNull
  public final LottieAnimationView lavMenuOff;

  @NonNull
  public final LottieAnimationView lavMenuOn;

  @NonNull
  public final LottieAnimationView lavMyOff;

  @NonNull
  public final LottieAnimationView lavMyOn;

  @NonNull
  public final LottieAnimationView lavOfferOff;

  @NonNull
  public final LottieAnimationView lavOfferOn;

  @NonNull
  public final LinearLayout llCart;

  /**
   * Nullable because bind looks this view up without a null check; it is null in any layout that
   * lacks the ID, so callers must test it before use.
   */
  @Nullable
  public final CoordinatorLayout llCordinatorBottomSheet;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llMenu;

  /**
   * Same rule as above: bind stores null here when the layout has no ll_menus view.
   */
  @Nullable
  public final LinearLayout llMenus;

  @NonNull
  public final LinearLayout llMy;

  /**
   * A nested binding rather than a view: bind finds the root of the included layout by ID and then
   * lets NotificationListBinding.bind resolve that layout's own children.
   */
  @NonNull
  public final NotificationListBinding llNotificationBottomSheet;

  @NonNull
  public final LinearLayout llOffer;

  @NonNull
  public final LinearLayout llSearchToolbar;

  @NonNull
  public final FrameLayout llToolbar;

  @NonNull
  public final LinearLayout loadingProgressBarLayout;

  @NonNull
  public final SamsungWebView loginWebView;

  /**
   * Also a nested binding; the included dialog layout is located by ID and wrapped by
   * MembershipCardDialogBinding.bind.
   */
  @NonNull
  public final MembershipCardDialogBinding membershipDialog;

  @NonNull
  public final View overlayGradient;

  /**
   * Optional like the other two nullable fields; null when the layout has no rl_bottom_menu view.
   */
  @Nullable
  public final RelativeLayout rlBottomMenu;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final TextView tvCart;

  @NonNull
  public final TextView tvCenterTitle;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMenu;

  @NonNull
  public final TextView tvMy;

  @NonNull
  public final TextView tvOffer;

  @NonNull
  public final TextView tvPrevTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vMenuIndicator;

  /**
   * Only bind calls this, after every required lookup has succeeded; the arguments are stored as
   * given with no checks, so the non-null guarantees on the fields come from bind alone.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull EditText etSearch,
      @NonNull LinearLayout fabContainer, @NonNull FrameLayout flFragment,
      @NonNull ImageButton ibBarcode, @NonNull ImageButton ibSearch, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull ImageView ivLogo, @NonNull ImageView ivSearchIcon,
      @NonNull LottieAnimationView lavCartOff, @NonNull LottieAnimationView lavCartOn,
      @NonNull LottieAnimationView lavHomeOff, @NonNull LottieAnimationView lavHomeOn,
      @NonNull LottieAnimationView lavMenuOff, @NonNull LottieAnimationView lavMenuOn,
      @NonNull LottieAnimationView lavMyOff, @NonNull LottieAnimationView lavMyOn,
      @NonNull LottieAnimationView lavOfferOff, @NonNull LottieAnimationView lavOfferOn,
      @NonNull LinearLayout llCart, @Nullable CoordinatorLayout llCordinatorBottomSheet,
      @NonNull LinearLayout llHome, @NonNull LinearLayout llMenu, @Nullable LinearLayout llMenus,
      @NonNull LinearLayout llMy, @NonNull NotificationListBinding llNotificationBottomSheet,
      @NonNull LinearLayout llOffer, @NonNull LinearLayout llSearchToolbar,
      @NonNull FrameLayout llToolbar, @NonNull LinearLayout loadingProgressBarLayout,
      @NonNull SamsungWebView loginWebView, @NonNull MembershipCardDialogBinding membershipDialog,
      @NonNull View overlayGradient, @Nullable RelativeLayout rlBottomMenu,
      @NonNull RelativeLayout rlToolbar, @NonNull TextView tvCart, @NonNull TextView tvCenterTitle,
      @NonNull TextView tvClearAll, @NonNull TextView tvHome, @NonNull TextView tvMenu,
      @NonNull TextView tvMy, @NonNull TextView tvOffer, @NonNull TextView tvPrevTitle,
      @NonNull TextView tvTitle, @NonNull View vMenuIndicator) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.fabContainer = fabContainer;
    this.flFragment = flFragment;
    this.ibBarcode = ibBarcode;
    this.ibSearch = ibSearch;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.ivSearchIcon = ivSearchIcon;
    this.lavCartOff = lavCartOff;
    this.lavCartOn = lavCartOn;
    this.lavHomeOff = lavHomeOff;
    this.lavHomeOn = lavHomeOn;
    this.lavMenuOff = lavMenuOff;
    this.lavMenuOn = lavMenuOn;
    this.lavMyOff = lavMyOff;
    this.lavMyOn = lavMyOn;
    this.lavOfferOff = lavOfferOff;
    this.lavOfferOn = lavOfferOn;
    this.llCart = llCart;
    this.llCordinatorBottomSheet = llCordinatorBottomSheet;
    this.llHome = llHome;
    this.llMenu = llMenu;
    this.llMenus = llMenus;
    this.llMy = llMy;
    this.llNotificationBottomSheet = llNotificationBottomSheet;
    this.llOffer = llOffer;
    this.llSearchToolbar = llSearchToolbar;
    this.llToolbar = llToolbar;
    this.loadingProgressBarLayout = loadingProgressBarLayout;
    this.loginWebView = loginWebView;
    this.membershipDialog = membershipDialog;
    this.overlayGradient = overlayGradient;
    this.rlBottomMenu = rlBottomMenu;
    this.rlToolbar = rlToolbar;
    this.tvCart = tvCart;
    this.tvCenterTitle = tvCenterTitle;
    this.tvClearAll = tvClearAll;
    this.tvHome = tvHome;
    this.tvMenu = tvMenu;
    this.tvMy = tvMy;
    this.tvOffer = tvOffer;
    this.tvPrevTitle = tvPrevTitle;
    this.tvTitle = tvTitle;
    this.vMenuIndicator = vMenuIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view bind received, typed as FrameLayout so callers need not cast it.
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the caller receives a detached root and is
   * responsible for placing it, for example as the activity content.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so LayoutInflater returns the layout root itself rather than the
    // parent; the parent is still passed so the root gets layout params generated by that parent.
    View root = inflater.inflate(R.layout.activity_main_2_0, parent, false);
    // Attaching is done by hand after inflation; parent must be non-null whenever attachToParent
    // is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these IDs, not only one built by inflate; each lookup
   * searches the children of rootView and their descendants.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required lookup records its ID first so a missing view can be named in the exception;
    // optional views are looked up without a null check.
    int id;
    // Any break leaves this block and falls through to the throw below, with id still holding the
    // ID of the lookup that failed; for example, if et_search is present but fab_container is
    // absent, id equals R.id.fab_container and the message names that resource.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fab_container;
      LinearLayout fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.fl_fragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.ib_barcode;
      ImageButton ibBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ibBarcode == null) {
        break missingId;
      }

      id = R.id.ib_search;
      ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.lav_cart_off;
      LottieAnimationView lavCartOff = ViewBindings.findChildViewById(rootView, id);
      if (lavCartOff == null) {
        break missingId;
      }

      id = R.id.lav_cart_on;
      LottieAnimationView lavCartOn = ViewBindings.findChildViewById(rootView, id);
      if (lavCartOn == null) {
        break missingId;
      }

      id = R.id.lav_home_off;
      LottieAnimationView lavHomeOff = ViewBindings.findChildViewById(rootView, id);
      if (lavHomeOff == null) {
        break missingId;
      }

      id = R.id.lav_home_on;
      LottieAnimationView lavHomeOn = ViewBindings.findChildViewById(rootView, id);
      if (lavHomeOn == null) {
        break missingId;
      }

      id = R.id.lav_menu_off;
      LottieAnimationView lavMenuOff = ViewBindings.findChildViewById(rootView, id);
      if (lavMenuOff == null) {
        break missingId;
      }

      id = R.id.lav_menu_on;
      LottieAnimationView lavMenuOn = ViewBindings.findChildViewById(rootView, id);
      if (lavMenuOn == null) {
        break missingId;
      }

      id = R.id.lav_my_off;
      LottieAnimationView lavMyOff = ViewBindings.findChildViewById(rootView, id);
      if (lavMyOff == null) {
        break missingId;
      }

      id = R.id.lav_my_on;
      LottieAnimationView lavMyOn = ViewBindings.findChildViewById(rootView, id);
      if (lavMyOn == null) {
        break missingId;
      }

      id = R.id.lav_offer_off;
      LottieAnimationView lavOfferOff = ViewBindings.findChildViewById(rootView, id);
      if (lavOfferOff == null) {
        break missingId;
      }

      id = R.id.lav_offer_on;
      LottieAnimationView lavOfferOn = ViewBindings.findChildViewById(rootView, id);
      if (lavOfferOn == null) {
        break missingId;
      }

      id = R.id.ll_cart;
      LinearLayout llCart = ViewBindings.findChildViewById(rootView, id);
      if (llCart == null) {
        break missingId;
      }

      id = R.id.ll_cordinator_bottom_sheet;
      // Optional lookup: a null result is kept instead of breaking out. The assignment to id is
      // overwritten by the next lookup before any break can run, so this ID can never appear in
      // the exception message.
      CoordinatorLayout llCordinatorBottomSheet = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_menus;
      // Also optional; a layout without ll_menus still binds, with llMenus left null.
      LinearLayout llMenus = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_my;
      LinearLayout llMy = ViewBindings.findChildViewById(rootView, id);
      if (llMy == null) {
        break missingId;
      }

      id = R.id.ll_notification_bottom_sheet;
      // Found as a plain View because only the root of the included layout carries this ID; the
      // typed children are resolved by the nested bind on the next step.
      View llNotificationBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (llNotificationBottomSheet == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested binding always receives an existing
      // view; how it handles its own missing children is decided by NotificationListBinding.
      NotificationListBinding binding_llNotificationBottomSheet = NotificationListBinding.bind(llNotificationBottomSheet);

      id = R.id.ll_offer;
      LinearLayout llOffer = ViewBindings.findChildViewById(rootView, id);
      if (llOffer == null) {
        break missingId;
      }

      id = R.id.ll_search_toolbar;
      LinearLayout llSearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchToolbar == null) {
        break missingId;
      }

      id = R.id.ll_toolbar;
      FrameLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar_layout;
      LinearLayout loadingProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.login_web_view;
      SamsungWebView loginWebView = ViewBindings.findChildViewById(rootView, id);
      if (loginWebView == null) {
        break missingId;
      }

      id = R.id.membership_dialog;
      // Same pattern as the notification sheet: locate the included root, check it, then wrap it.
      View membershipDialog = ViewBindings.findChildViewById(rootView, id);
      if (membershipDialog == null) {
        break missingId;
      }
      MembershipCardDialogBinding binding_membershipDialog = MembershipCardDialogBinding.bind(membershipDialog);

      id = R.id.overlay_gradient;
      View overlayGradient = ViewBindings.findChildViewById(rootView, id);
      if (overlayGradient == null) {
        break missingId;
      }

      id = R.id.rl_bottom_menu;
      // Third optional lookup, kept even when null and never routed to the exception.
      RelativeLayout rlBottomMenu = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.tv_cart;
      TextView tvCart = ViewBindings.findChildViewById(rootView, id);
      if (tvCart == null) {
        break missingId;
      }

      id = R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      id = R.id.tv_clear_all;
      TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_menu;
      TextView tvMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      id = R.id.tv_my;
      TextView tvMy = ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.tv_offer;
      TextView tvOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer == null) {
        break missingId;
      }

      id = R.id.tv_prev_title;
      TextView tvPrevTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_menu_indicator;
      // Last required lookup; if it succeeds, every non-nullable constructor argument is known to
      // be non-null.
      View vMenuIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vMenuIndicator == null) {
        break missingId;
      }

      // Reached only when no break occurred; the three optional views and the two nested bindings
      // are passed in the same parameter order the constructor declares.
      return new ActivityMainBinding((FrameLayout) rootView, etSearch, fabContainer, flFragment,
          ibBarcode, ibSearch, ivBack, ivClose, ivLogo, ivSearchIcon, lavCartOff, lavCartOn,
          lavHomeOff, lavHomeOn, lavMenuOff, lavMenuOn, lavMyOff, lavMyOn, lavOfferOff, lavOfferOn,
          llCart, llCordinatorBottomSheet, llHome, llMenu, llMenus, llMy,
          binding_llNotificationBottomSheet, llOffer, llSearchToolbar, llToolbar,
          loadingProgressBarLayout, loginWebView, binding_membershipDialog, overlayGradient,
          rlBottomMenu, rlToolbar, tvCart, tvCenterTitle, tvClearAll, tvHome, tvMenu, tvMy, tvOffer,
          tvPrevTitle, tvTitle, vMenuIndicator);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message
    // identifies the first missing view in lookup order; because bind throws it, both inflate
    // overloads propagate it to their caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
