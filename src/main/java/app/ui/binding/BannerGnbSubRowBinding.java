/*
 * Binds a small banner row with a CardView root: an image, a badge LinearLayout and two text
 * lines. inflate reads banner_gnb_sub_row and forwards the root to bind, which checks all four
 * children in a fixed order. bind returns a binding only when every child is found and otherwise
 * throws a NullPointerException naming the missing id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class BannerGnbSubRowBinding implements ViewBinding {
  /**
   * Filled by casting the view given to bind, so a root of any class other than CardView fails
   * with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView title;

  private BannerGnbSubRowBinding(@NonNull CardView rootView, @NonNull ImageView bannerImage,
      @NonNull LinearLayout badgeContainer, @NonNull TextView subText, @NonNull TextView title) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.badgeContainer = badgeContainer;
    this.subText = subText;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerGnbSubRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater; with attachToParent true it is added through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.banner_gnb_sub_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerGnbSubRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Leaving this block means a lookup failed; id then names that child and is resolved after the
    // block.
    missingId: {
      id = R.id.iv_banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // If ll_badge_container and tv_title are both absent, only ll_badge_container is reported,
      // because the lookups stop at the first miss.
      id = R.id.ll_badge_container;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.tv_sub_text;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null views, which keeps every field of the
      // binding non-null.
      return new BannerGnbSubRowBinding((CardView) rootView, bannerImage, badgeContainer, subText,
          title);
    }
    // The resource name, of the form package:id/entry, makes the message readable in place of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
