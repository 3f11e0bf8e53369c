/*
 * Binds the interest_category_row layout, a LinearLayout root, to three typed fields for a frame,
 * an icon and a name. bind resolves fl_interest_category, iv_interest_category and
 * tv_interest_category_name in that order. It builds the holder only when all three are present
 * and otherwise throws, naming the first missing ID. The field names differ from the layout IDs,
 * so searching for a field by its ID will not find it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class InterestCategoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view with ID fl_interest_category.
   */
  @NonNull
  public final FrameLayout interestCategoryLayout;

  /**
   * Holds the view with ID iv_interest_category.
   */
  @NonNull
  public final ImageView interestCategoryIcon;

  /**
   * Holds the view with ID tv_interest_category_name.
   */
  @NonNull
  public final TextView interestCategoryName;

  private InterestCategoryRowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout interestCategoryLayout, @NonNull ImageView interestCategoryIcon,
      @NonNull TextView interestCategoryName) {
    this.rootView = rootView;
    this.interestCategoryLayout = interestCategoryLayout;
    this.interestCategoryIcon = interestCategoryIcon;
    this.interestCategoryName = interestCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterestCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.interest_category_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterestCategoryRowBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the throw below reports the right view. If only the name view is
    // missing, it still holds tv_interest_category_name when the exception is built.
    int id;
    missingId: {
      id = R.id.fl_interest_category;
      FrameLayout interestCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (interestCategoryLayout == null) {
        break missingId;
      }

      id = R.id.iv_interest_category;
      ImageView interestCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (interestCategoryIcon == null) {
        break missingId;
      }

      id = R.id.tv_interest_category_name;
      TextView interestCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (interestCategoryName == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new InterestCategoryRowBinding((LinearLayout) rootView, interestCategoryLayout,
          interestCategoryIcon, interestCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
