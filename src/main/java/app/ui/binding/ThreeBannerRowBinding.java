/*
 * Binds the three_banner_row layout, a CardView root with a banner image and a main text view.
 * bind casts the root first, then looks up iv_banner_image and tv_main in that order. It throws a
 * NullPointerException naming whichever is missing first. The card is exposed both through getRoot
 * and through cardView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class ThreeBannerRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivBannerImage;

  @NonNull
  public final TextView tvMain;

  private ThreeBannerRowBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivBannerImage, @NonNull TextView tvMain) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivBannerImage = ivBannerImage;
    this.tvMain = tvMain;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeBannerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it on request only, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.three_banner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeBannerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting before the lookups means a non-CardView root fails with ClassCastException even if
      // both children exist.
      final CardView root = (CardView) rootView;

      id = R.id.iv_banner_image;
      ImageView ivBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerImage == null) {
        break missingId;
      }

      id = R.id.tv_main;
      TextView tvMain = ViewBindings.findChildViewById(rootView, id);
      if (tvMain == null) {
        break missingId;
      }

      // The same CardView fills both rootView and cardView.
      return new ThreeBannerRowBinding(root, root, ivBannerImage, tvMain);
    }
    // id is iv_banner_image if the image was missing, otherwise tv_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
