/*
 * Binds one row layout that holds an icon and a name label, each resolved by id in bind. The only
 * inflate overload takes a parent and an attach flag, and it feeds the inflated root to bind. bind
 * fails with the resource name of the first child it cannot find; otherwise it returns an instance
 * whose final fields hold the root and both children.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class GnbCategoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView categoryName;

  private GnbCategoryRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView categoryIcon,
      @NonNull TextView categoryName) {
    this.rootView = rootView;
    this.categoryIcon = categoryIcon;
    this.categoryName = categoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnbCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the row is added to it only by the addView below and
    // only when asked, so a caller passing false gets a row that is not yet attached.
    View root = inflater.inflate(R.layout.gnb_category_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnbCategoryRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // The icon is checked before the name, so when both are missing the icon's id is the one
    // reported.
    missingId: {
      id = R.id.iv_category;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.tv_category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast with ClassCastException.
      return new GnbCategoryRowBinding((LinearLayout) rootView, categoryIcon, categoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
