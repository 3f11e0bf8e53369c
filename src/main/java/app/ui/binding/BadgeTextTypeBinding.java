/*
 * Wraps the badge_text_type layout, a CardView root holding one text view. inflate builds the
 * tree, and bind casts the root and finds the text view. The card is exposed both through getRoot
 * and as cardView, and a missing text view ends in a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class BadgeTextTypeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvTextBadge;

  private BadgeTextTypeBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView tvTextBadge) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tvTextBadge = tvTextBadge;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeTextTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it only on request, and parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.badge_text_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeTextTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root that is not a CardView fails with ClassCastException before any
      // lookup runs.
      final CardView root = (CardView) rootView;

      id = R.id.tv_text_badge;
      TextView tvTextBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTextBadge == null) {
        break missingId;
      }

      // The same CardView fills both rootView and cardView.
      return new BadgeTextTypeBinding(root, root, tvTextBadge);
    }
    // Reached only when tv_text_badge is missing, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
