/*
 * Binds a popup with a LinearLayout root: a title bar in a ConstraintLayout holding a title and a
 * close button, a SamsungWebView, and a triangle image. Callers can inflate layout_webview_popup
 * with or without a parent, and both paths pass the root to bind. bind checks all five children. A
 * missing child ends in a NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.webkit.SamsungWebView;

public final class WebviewPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView popupTitle;

  @NonNull
  public final SamsungWebView popupWebView;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ImageView triangle;

  private WebviewPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull TextView popupTitle, @NonNull SamsungWebView popupWebView,
      @NonNull ConstraintLayout titleLayout, @NonNull ImageView triangle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.popupTitle = popupTitle;
    this.popupWebView = popupWebView;
    this.titleLayout = titleLayout;
    this.triangle = triangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attaching, so no parent layout params apply to
   * the root.
   */
  @NonNull
  public static WebviewPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; addView does it when asked, and a true flag with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_webview_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewPopupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A miss breaks out with id still holding the failing id; only success returns from inside the
    // block.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.popup_title;
      TextView popupTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      id = R.id.popupWebView;
      SamsungWebView popupWebView = ViewBindings.findChildViewById(rootView, id);
      if (popupWebView == null) {
        break missingId;
      }

      // The titleLayout field is found under the id titleRelativeLayout and must be a
      // ConstraintLayout to match the field's type.
      id = R.id.titleRelativeLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.triangle;
      ImageView triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      // Reached only when all five children exist; the cast then requires the root to be a
      // LinearLayout.
      return new WebviewPopupBinding((LinearLayout) rootView, closeButton, popupTitle, popupWebView,
          titleLayout, triangle);
    }
    // The failing id is turned into its resource name, such as one ending in id/close_button, and
    // added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
