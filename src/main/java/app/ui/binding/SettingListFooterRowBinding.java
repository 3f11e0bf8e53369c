/*
 * Binds a row layout with a ConstraintLayout root and one title TextView under footer_title.
 * inflate passes the new root to bind. bind throws with that id's resource name when the title is
 * missing, and otherwise returns an instance holding the root and the title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class SettingListFooterRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView footerTitle;

  private SettingListFooterRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView footerTitle) {
    this.rootView = rootView;
    this.footerTitle = footerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingListFooterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the row is added to it by addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_list_footer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingListFooterRowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // The single required child; its absence is the only lookup failure this binding can report.
      id = R.id.footer_title;
      TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      // The title was found; a root of any type other than ConstraintLayout fails this cast.
      return new SettingListFooterRowBinding((ConstraintLayout) rootView, footerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
