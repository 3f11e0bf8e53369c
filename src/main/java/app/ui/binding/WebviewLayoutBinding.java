/*
 * Binds the webview_layout layout, a FrameLayout root holding a web view, a popup container, a
 * loading layout, a button and an included sub-layout. bind looks up each ID in order. For
 * membership_dialog it wraps the found view in its own MembershipCardDialogBinding before
 * continuing, so the holder exposes that sub-layout as a binding rather than a raw view. A missing
 * ID among these five stops binding with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.webkit.SamsungWebView;

public final class WebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the view with ID btn_test_link.
   */
  @NonNull
  public final Button testLinkButton;

  @NonNull
  public final LinearLayout loadingProgressBarLayout;

  /**
   * Built from the view under membership_dialog; its child views are reached through this nested
   * binding.
   */
  @NonNull
  public final MembershipCardDialogBinding membershipDialog;

  @NonNull
  public final SamsungWebView webView;

  @NonNull
  public final RelativeLayout webViewPopup;

  private WebviewLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button testLinkButton,
      @NonNull LinearLayout loadingProgressBarLayout,
      @NonNull MembershipCardDialogBinding membershipDialog, @NonNull SamsungWebView webView,
      @NonNull RelativeLayout webViewPopup) {
    this.rootView = rootView;
    this.testLinkButton = testLinkButton;
    this.loadingProgressBarLayout = loadingProgressBarLayout;
    this.membershipDialog = membershipDialog;
    this.webView = webView;
    this.webViewPopup = webViewPopup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no layout parameters are inherited.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; addView below does it on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the missing view. For example, if
    // btn_test_link and loading_progress_bar_layout are found but membership_dialog is not, that
    // ID is reported and the nested bind never runs.
    int id;
    missingId: {
      id = R.id.btn_test_link;
      Button testLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (testLinkButton == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar_layout;
      LinearLayout loadingProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.membership_dialog;
      // Kept as a plain View because it is only handed to MembershipCardDialogBinding.bind below.
      View membershipDialog = ViewBindings.findChildViewById(rootView, id);
      if (membershipDialog == null) {
        break missingId;
      }
      // Runs before the web_view and web_view_popup lookups, so this nested bind happens even when
      // a later ID turns out to be missing.
      MembershipCardDialogBinding binding_membershipDialog = MembershipCardDialogBinding.bind(membershipDialog);

      id = R.id.web_view;
      // The found view must be of the declared web view class, or the assignment throws
      // ClassCastException.
      SamsungWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_popup;
      RelativeLayout webViewPopup = ViewBindings.findChildViewById(rootView, id);
      if (webViewPopup == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout; another root type throws ClassCastException.
      return new WebviewLayoutBinding((FrameLayout) rootView, testLinkButton,
          loadingProgressBarLayout, binding_membershipDialog, webView, webViewPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
