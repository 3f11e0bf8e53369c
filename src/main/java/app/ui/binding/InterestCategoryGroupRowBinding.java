/*
 * Binds the interest_category_group_row layout: a LinearLayout root holding a chip group, an arrow
 * image, an inner LinearLayout, a nested RecyclerView and a name text view. inflate builds the
 * tree and hands it to bind, which resolves the five IDs in a fixed order and throws at the first
 * one it cannot find. The holder stores references only and changes nothing in the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.samsung.sec.android.prd.R;

public final class InterestCategoryGroupRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroup cgIntrestGroup;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final LinearLayout llIntrestGroup;

  @NonNull
  public final RecyclerView rvSubLists;

  @NonNull
  public final TextView tvCategoryName;

  private InterestCategoryGroupRowBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroup cgIntrestGroup, @NonNull ImageView ivArrowUp,
      @NonNull LinearLayout llIntrestGroup, @NonNull RecyclerView rvSubLists,
      @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.cgIntrestGroup = cgIntrestGroup;
    this.ivArrowUp = ivArrowUp;
    this.llIntrestGroup = llIntrestGroup;
    this.rvSubLists = rvSubLists;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterestCategoryGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so it only happens on request; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.interest_category_group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterestCategoryGroupRowBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so after a break it holds the first missing one. For example,
    // if cg_intrest_group and iv_arrow_up exist but ll_intrest_group does not, the exception names
    // ll_intrest_group and rv_sub_lists and tv_category_name are never checked.
    int id;
    missingId: {
      id = R.id.cg_intrest_group;
      ChipGroup cgIntrestGroup = ViewBindings.findChildViewById(rootView, id);
      if (cgIntrestGroup == null) {
        break missingId;
      }

      id = R.id.iv_arrow_up;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.ll_intrest_group;
      LinearLayout llIntrestGroup = ViewBindings.findChildViewById(rootView, id);
      if (llIntrestGroup == null) {
        break missingId;
      }

      id = R.id.rv_sub_lists;
      // The result is assigned to RecyclerView, so the view under rv_sub_lists must be a
      // RecyclerView or the assignment throws ClassCastException.
      RecyclerView rvSubLists = ViewBindings.findChildViewById(rootView, id);
      if (rvSubLists == null) {
        break missingId;
      }

      id = R.id.tv_category_name;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new InterestCategoryGroupRowBinding((LinearLayout) rootView, cgIntrestGroup, ivArrowUp,
          llIntrestGroup, rvSubLists, tvCategoryName);
    }
    // getResourceName turns the numeric ID into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
