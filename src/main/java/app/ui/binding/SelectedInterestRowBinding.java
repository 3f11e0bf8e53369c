/*
 * Binds a row with a delete icon and a name label under a LinearLayout root. inflate takes a
 * parent and an attach flag and passes the new root to bind. bind looks up the icon first and then
 * the label, throws with the resource name of the first one it cannot find, and otherwise returns
 * an instance whose final fields never change.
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

public final class SelectedInterestRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView name;

  private SelectedInterestRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteIcon, @NonNull TextView name) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedInterestRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params but not attached, so the row joins the
    // parent only through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.selected_interest_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedInterestRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // The delete icon is checked first, so when both children are missing the error names
      // iv_delete.
      id = R.id.iv_delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Both lookups succeeded; a root that is not a LinearLayout fails the cast here.
      return new SelectedInterestRowBinding((LinearLayout) rootView, deleteIcon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
