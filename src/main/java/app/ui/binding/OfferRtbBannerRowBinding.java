/*
 * Holds typed references to the offer RTB banner row layout: a LinearLayout root containing a
 * banner ImageView and a content TextView. inflate builds the tree and passes it to bind. bind
 * finds both views in order, throws NullPointerException naming the first missing id, and
 * otherwise returns a binding holding them.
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

public final class OfferRtbBannerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final TextView content;

  private OfferRtbBannerRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView banner,
      @NonNull TextView content) {
    this.rootView = rootView;
    this.banner = banner;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferRtbBannerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater does not attach the view. If attachToParent is true, the
    // view is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.offer_rtb_banner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferRtbBannerRowBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // iv_banner is checked before tv_content, so a layout lacking both reports iv_banner.
      id = R.id.iv_banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException here
      // even though both views were found.
      return new OfferRtbBannerRowBinding((LinearLayout) rootView, banner, content);
    }
    // The id left by the break is resolved to a name such as package:id/tv_content for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
