/*
 * Binds the layout_footer layout, a LinearLayout root with ten required children: two arrow
 * images, two CustomSpinner drop-downs, several text views and two buttons. inflate builds the
 * tree (the one-argument form uses no parent), and bind resolves every ID in a fixed order. It
 * throws at the first missing ID, naming its resource. Each lookup result is assigned to its
 * declared field type, so a view of another class under one of these IDs fails with
 * ClassCastException instead of binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.view.CustomSpinner;

public final class LayoutFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view with ID iv_personal_terms_arrow; it and the next field are plain ImageViews,
   * separate from the spinners.
   */
  @NonNull
  public final ImageView ivPersonalTermsArrow;

  @NonNull
  public final ImageView ivServiceTermsArrow;

  @NonNull
  public final TextView siteMap;

  /**
   * Holds the view under sp_personal_terms; the layout must declare the CustomSpinner class there,
   * not a plain Spinner.
   */
  @NonNull
  public final CustomSpinner spPersonalTerms;

  @NonNull
  public final CustomSpinner spServiceTerms;

  @NonNull
  public final Button tvBiz;

  @NonNull
  public final TextView tvCopyRight;

  @NonNull
  public final TextView tvEmailTerms;

  @NonNull
  public final TextView tvIdeaTerms;

  @NonNull
  public final Button tvResolution;

  private LayoutFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPersonalTermsArrow, @NonNull ImageView ivServiceTermsArrow,
      @NonNull TextView siteMap, @NonNull CustomSpinner spPersonalTerms,
      @NonNull CustomSpinner spServiceTerms, @NonNull Button tvBiz, @NonNull TextView tvCopyRight,
      @NonNull TextView tvEmailTerms, @NonNull TextView tvIdeaTerms,
      @NonNull Button tvResolution) {
    this.rootView = rootView;
    this.ivPersonalTermsArrow = ivPersonalTermsArrow;
    this.ivServiceTermsArrow = ivServiceTermsArrow;
    this.siteMap = siteMap;
    this.spPersonalTerms = spPersonalTerms;
    this.spServiceTerms = spServiceTerms;
    this.tvBiz = tvBiz;
    this.tvCopyRight = tvCopyRight;
    this.tvEmailTerms = tvEmailTerms;
    this.tvIdeaTerms = tvIdeaTerms;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent: no layout parameters come from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so attaching happens only in the addView call below, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFooterBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so a break leaves it at the first missing view. For
    // example, if the first four IDs are found but sp_service_terms is not, the message names
    // sp_service_terms and tv_biz onward is never checked.
    int id;
    missingId: {
      id = R.id.iv_personal_terms_arrow;
      ImageView ivPersonalTermsArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalTermsArrow == null) {
        break missingId;
      }

      id = R.id.iv_service_terms_arrow;
      ImageView ivServiceTermsArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceTermsArrow == null) {
        break missingId;
      }

      id = R.id.site_map;
      TextView siteMap = ViewBindings.findChildViewById(rootView, id);
      if (siteMap == null) {
        break missingId;
      }

      id = R.id.sp_personal_terms;
      CustomSpinner spPersonalTerms = ViewBindings.findChildViewById(rootView, id);
      if (spPersonalTerms == null) {
        break missingId;
      }

      id = R.id.sp_service_terms;
      CustomSpinner spServiceTerms = ViewBindings.findChildViewById(rootView, id);
      if (spServiceTerms == null) {
        break missingId;
      }

      id = R.id.tv_biz;
      // The assignment casts the found view to Button, so the layout must place a Button or
      // subclass under tv_biz, and likewise under tv_resolution below.
      Button tvBiz = ViewBindings.findChildViewById(rootView, id);
      if (tvBiz == null) {
        break missingId;
      }

      id = R.id.tv_copy_right;
      TextView tvCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyRight == null) {
        break missingId;
      }

      id = R.id.tv_email_terms;
      TextView tvEmailTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTerms == null) {
        break missingId;
      }

      id = R.id.tv_idea_terms;
      TextView tvIdeaTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvIdeaTerms == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      Button tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new LayoutFooterBinding((LinearLayout) rootView, ivPersonalTermsArrow,
          ivServiceTermsArrow, siteMap, spPersonalTerms, spServiceTerms, tvBiz, tvCopyRight,
          tvEmailTerms, tvIdeaTerms, tvResolution);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from getResourceName rather than the numeric ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
