/*
 * Holds typed references to the offer category row layout: a RelativeLayout root holding two
 * ImageViews, a name TextView and a plain View. inflate builds the tree and passes it to bind.
 * bind looks up the four ids in order and throws NullPointerException naming the first one that is
 * absent. Otherwise it returns a binding holding all four views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class OfferCategoryRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * iconActive and iconDefault are two separate ImageViews, each resolved from its own id.
   */
  @NonNull
  public final ImageView iconActive;

  @NonNull
  public final ImageView iconDefault;

  @NonNull
  public final TextView categoryName;

  /**
   * This is typed as a plain View, so any kind of view with the v_indicator id passes the lookup.
   */
  @NonNull
  public final View indicator;

  private OfferCategoryRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconActive,
      @NonNull ImageView iconDefault, @NonNull TextView categoryName, @NonNull View indicator) {
    this.rootView = rootView;
    this.iconActive = iconActive;
    this.iconDefault = iconDefault;
    this.categoryName = categoryName;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. attachToParent
    // set to true then adds the view below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.offer_category_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferCategoryRowBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // The lookups run in this order; for example, a layout missing tv_category_name and
      // v_indicator reports tv_category_name.
      id = R.id.iv_icon_active;
      ImageView iconActive = ViewBindings.findChildViewById(rootView, id);
      if (iconActive == null) {
        break missingId;
      }

      id = R.id.iv_icon_default;
      ImageView iconDefault = ViewBindings.findChildViewById(rootView, id);
      if (iconDefault == null) {
        break missingId;
      }

      id = R.id.tv_category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.v_indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other type throws ClassCastException after all
      // four lookups pass.
      return new OfferCategoryRowBinding((RelativeLayout) rootView, iconActive, iconDefault,
          categoryName, indicator);
    }
    // Only reached by a break. The id is turned into a name of the form package:id/iv_icon_default
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
