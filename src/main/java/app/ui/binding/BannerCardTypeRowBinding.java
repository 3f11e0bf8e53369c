/*
 * Holds typed references to the views of one banner card row whose root is a CardView. inflate
 * builds the row from banner_card_type_row, adds it to the parent only on request, and passes the
 * root to bind. bind looks up all seven children and returns a holder whose fields never change
 * afterwards, or throws when any child is absent.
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

public final class BannerCardTypeRowBinding implements ViewBinding {
  /**
   * Only getRoot exposes this; bind fills it by casting the view it receives, so a root that is
   * not a CardView throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final CardView cvTextBadge;

  @NonNull
  public final ImageView ivNewBadge;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTextBadge;

  private BannerCardTypeRowBinding(@NonNull CardView rootView, @NonNull ImageView bannerImage,
      @NonNull CardView cvTextBadge, @NonNull ImageView ivNewBadge, @NonNull TextView subText,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull TextView tvTextBadge) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.cvTextBadge = cvTextBadge;
    this.ivNewBadge = ivNewBadge;
    this.subText = subText;
    this.subTitle = subTitle;
    this.title = title;
    this.tvTextBadge = tvTextBadge;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerCardTypeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params are used while inflating; attaching is never
    // left to the inflater and happens through addView below, so attachToParent set to true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.banner_card_type_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerCardTypeRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labelled block lets any failed lookup jump to the error path while id still holds the
    // failing id; control leaves the block only on a miss, because success returns from inside it.
    missingId: {
      // Lookup order decides the error text: if both cv_text_badge and tv_title are absent, the
      // message names cv_text_badge because it is checked first.
      id = R.id.cv_text_badge;
      CardView cvTextBadge = ViewBindings.findChildViewById(rootView, id);
      if (cvTextBadge == null) {
        break missingId;
      }

      id = R.id.iv_banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.iv_new_badge;
      ImageView ivNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivNewBadge == null) {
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

      id = R.id.tv_text_badge;
      TextView tvTextBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTextBadge == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after every child was found, so a missing child is reported before a
      // wrong root type is.
      return new BannerCardTypeRowBinding((CardView) rootView, bannerImage, cvTextBadge, ivNewBadge,
          subText, subTitle, title, tvTextBadge);
    }
    // getResourceName gives the full name of the id, of the form package:id/entry, so a missing
    // title ends the message with id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
