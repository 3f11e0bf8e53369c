/*
 * Wraps the badge_new_type layout, whose root is itself the badge image, so bind does no child
 * lookups and only casts the root; rootView and ivBadgeNew end up as the same ImageView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.samsung.sec.android.prd.R;

public final class BadgeNewTypeBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivBadgeNew;

  private BadgeNewTypeBinding(@NonNull ImageView rootView, @NonNull ImageView ivBadgeNew) {
    this.rootView = rootView;
    this.ivBadgeNew = ivBadgeNew;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeNewTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; when attachToParent is true it must be non-null.
    View root = inflater.inflate(R.layout.badge_new_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeNewTypeBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException whose message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ImageView throws ClassCastException here.
    ImageView ivBadgeNew = (ImageView) rootView;

    return new BadgeNewTypeBinding((ImageView) rootView, ivBadgeNew);
  }
}
