/*
 * Binds the views of a banner row with a ConstraintLayout root that carries an image, three text
 * lines, two text buttons and three LinearLayout containers. inflate uses banner_gnb_key_row and
 * always hands its root to bind, so both paths share the same checks. bind needs all nine children
 * present. A missing child aborts with a NullPointerException naming the first id checked, so no
 * partly filled binding is ever returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class BannerGnbKeyRowBinding implements ViewBinding {
  /**
   * bind gets this by casting the incoming view, so banner_gnb_key_row must have a
   * ConstraintLayout as its root or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Found under ll_extra_margin_container; like the other containers it is bound as a plain
   * LinearLayout, so callers see only LinearLayout methods.
   */
  @NonNull
  public final LinearLayout extraMarginContainer;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvButton1;

  @NonNull
  public final TextView tvButton2;

  private BannerGnbKeyRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerImage, @NonNull LinearLayout badgeContainer,
      @NonNull LinearLayout buttonContainer, @NonNull LinearLayout extraMarginContainer,
      @NonNull TextView subText, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull TextView tvButton1, @NonNull TextView tvButton2) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.badgeContainer = badgeContainer;
    this.buttonContainer = buttonContainer;
    this.extraMarginContainer = extraMarginContainer;
    this.subText = subText;
    this.subTitle = subTitle;
    this.title = title;
    this.tvButton1 = tvButton1;
    this.tvButton2 = tvButton2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerGnbKeyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the parent's layout params without the
    // inflater attaching the view; a true flag needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.banner_gnb_key_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerGnbKeyRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each break leaves id set to the id just tried, and the code after the block reads it, so
    // every assignment to id must come before its lookup.
    missingId: {
      id = R.id.iv_banner_image;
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

      id = R.id.ll_extra_margin_container;
      LinearLayout extraMarginContainer = ViewBindings.findChildViewById(rootView, id);
      if (extraMarginContainer == null) {
        break missingId;
      }

      // The two buttons are checked before the text lines, so when tv_button2 and tv_sub_text are
      // both absent the error names tv_button2.
      id = R.id.tv_button1;
      TextView tvButton1 = ViewBindings.findChildViewById(rootView, id);
      if (tvButton1 == null) {
        break missingId;
      }

      id = R.id.tv_button2;
      TextView tvButton2 = ViewBindings.findChildViewById(rootView, id);
      if (tvButton2 == null) {
        break missingId;
      }

      id = R.id.tv_sub_text;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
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

      // Arguments follow the constructor's order, not the lookup order, so adding a child means
      // editing both the lookup sequence and this call.
      return new BannerGnbKeyRowBinding((ConstraintLayout) rootView, bannerImage, badgeContainer,
          buttonContainer, extraMarginContainer, subText, subTitle, title, tvButton1, tvButton2);
    }
    // The int id is turned into its resource name, for example one ending in
    // id/ll_button_container, and that name is joined onto the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
