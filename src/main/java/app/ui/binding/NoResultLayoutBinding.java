/*
 * Wraps the LinearLayout root of the no_result_layout layout and references no child views.
 * inflate builds the view from the layout and passes it to bind, which only checks for null and
 * casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.samsung.sec.android.prd.R;

public final class NoResultLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NoResultLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the new root itself, so a true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.no_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoResultLayoutBinding bind(@NonNull View rootView) {
    // With no children to look up, the only checks are this null test and the cast below, which
    // throws a ClassCastException for a root that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NoResultLayoutBinding((LinearLayout) rootView);
  }
}
