/*
 * Binds a row layout made of a label, an arrow icon, an item container, a sub-menu container and a
 * bottom divider line, all five resolved by id. inflate hands the new root to bind. bind checks
 * the children in declared order and throws with the resource name of the first missing one; when
 * all are found it builds an instance whose fields never change.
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

public final class GnbTextCategoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class under this id without breaking the
   * lookup.
   */
  @NonNull
  public final View bottomDivideLine;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LinearLayout menuItemLayout;

  @NonNull
  public final LinearLayout subMenuLayout;

  @NonNull
  public final TextView categoryText;

  private GnbTextCategoryRowBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomDivideLine, @NonNull ImageView arrowIcon,
      @NonNull LinearLayout menuItemLayout, @NonNull LinearLayout subMenuLayout,
      @NonNull TextView categoryText) {
    this.rootView = rootView;
    this.bottomDivideLine = bottomDivideLine;
    this.arrowIcon = arrowIcon;
    this.menuItemLayout = menuItemLayout;
    this.subMenuLayout = subMenuLayout;
    this.categoryText = categoryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GnbTextCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but attaching only by addView means bind always receives the
    // row root, never the parent.
    View root = inflater.inflate(R.layout.gnb_text_category_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GnbTextCategoryRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // Order of checks: divider, arrow, item layout, sub-menu layout, label. The first one that is
    // null decides the reported id, so reordering these blocks changes which name an error shows.
    missingId: {
      id = R.id.bottom_divide_line;
      View bottomDivideLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivideLine == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.menuItemLayout;
      LinearLayout menuItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuItemLayout == null) {
        break missingId;
      }

      id = R.id.subMenuLayout;
      LinearLayout subMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (subMenuLayout == null) {
        break missingId;
      }

      id = R.id.tv_text_category;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      // All five children were found. The root is cast to LinearLayout, so a layout with another
      // top-level type fails here.
      return new GnbTextCategoryRowBinding((LinearLayout) rootView, bottomDivideLine, arrowIcon,
          menuItemLayout, subMenuLayout, categoryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
