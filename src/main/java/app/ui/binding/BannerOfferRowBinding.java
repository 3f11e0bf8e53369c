/*
 * Holds typed references to the eight child views of the banner_offer_row layout and to its
 * LinearLayout root, so callers can fill in the row without repeated id lookups. inflate builds
 * the view tree from the layout and passes its root to bind, while bind on its own wraps a tree
 * that already exists. Both paths end in the private constructor, which is reached only after
 * every lookup has succeeded. A missing view makes bind throw a NullPointerException that names
 * the missing id, so a layout that drops or renames an id fails at bind time rather than at first
 * use.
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

public final class BannerOfferRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView button1Text;

  @NonNull
  public final TextView button2Text;

  @NonNull
  public final TextView displayDate;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView title;

  private BannerOfferRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView bannerImage,
      @NonNull LinearLayout badgeContainer, @NonNull LinearLayout buttonContainer,
      @NonNull TextView button1Text, @NonNull TextView button2Text, @NonNull TextView displayDate,
      @NonNull TextView subText, @NonNull TextView title) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.badgeContainer = badgeContainer;
    this.buttonContainer = buttonContainer;
    this.button1Text = button1Text;
    this.button2Text = button2Text;
    this.displayDate = displayDate;
    this.subText = subText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerOfferRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false returns the inflated root itself rather than the
    // parent, which is the view bind needs. A non-null parent still supplies the layout params for
    // that root.
    View root = inflater.inflate(R.layout.banner_offer_row, parent, false);
    // Attaching is done by hand after inflation, so a true attachToParent requires a non-null
    // parent, which is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerOfferRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_banner_image;
      // The lookups run in a fixed order and stop at the first null. If both ll_badge_container
      // and tv_title are absent, only ll_badge_container is reported.
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.ll_badge_container;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.ll_button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.tv_button1;
      TextView button1Text = ViewBindings.findChildViewById(rootView, id);
      if (button1Text == null) {
        break missingId;
      }

      id = R.id.tv_button2;
      TextView button2Text = ViewBindings.findChildViewById(rootView, id);
      if (button2Text == null) {
        break missingId;
      }

      id = R.id.tv_display_date;
      TextView displayDate = ViewBindings.findChildViewById(rootView, id);
      if (displayDate == null) {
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

      // The cast requires the bound root to be a LinearLayout. Any other root type fails here with
      // a ClassCastException, even when all eight children were found.
      return new BannerOfferRowBinding((LinearLayout) rootView, bannerImage, badgeContainer,
          buttonContainer, button1Text, button2Text, displayDate, subText, title);
    }
    // Only reachable through a break, so id holds the lookup that failed. For a missing
    // tv_sub_text, getResourceName returns a full name ending in id/tv_sub_text, and that name
    // becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
