/*
 * Binds a section header whose root is a LinearLayout holding a title, a subtitle and a more
 * button, all TextViews. Only bind exists, so the caller must inflate or obtain the header view
 * first. bind checks all three children and returns a binding, or throws a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private SectionHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView moreButton,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no inflate method, any already built view can be passed here, but it must be a
   * LinearLayout whose children have all three ids.
   */
  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // tv_more_button is checked first, so a header lacking both it and tv_title is reported as
      // missing tv_more_button.
      id = R.id.tv_more_button;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after the three lookups succeed; a root of another type
      // throws ClassCastException here.
      return new SectionHeaderBinding((LinearLayout) rootView, moreButton, subTitle, title);
    }
    // getResourceName gives the full name of the missing id, for example one ending in
    // id/tv_sub_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
