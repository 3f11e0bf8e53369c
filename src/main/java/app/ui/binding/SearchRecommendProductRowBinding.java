/*
 * Binds a recommended-product row: a LinearLayout root holding a product image and three text
 * views for the name, the price and its title. Only the three-argument inflate exists. It inflates
 * the row layout and hands the root to bind, which finds the four children by ID in field order.
 * The instance is built only when all four are found; otherwise bind throws naming the first ID
 * that came back null.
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

public final class SearchRecommendProductRowBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout before it is stored and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  private SearchRecommendProductRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivProduct, @NonNull TextView tvPrice, @NonNull TextView tvPriceTitle,
      @NonNull TextView tvProductName) {
    this.rootView = rootView;
   this.ivProduct = ivProduct;
   this.tvPrice = tvPrice;
   this.tvPriceTitle = tvPriceTitle;
   this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Found under iv_product and required like the three text views.
   */
  @NonNull
  public final ImageView ivProduct;

  /**
   * tvPrice and tvPriceTitle are separate views under tv_price and tv_price_title, and both must
   * exist.
   */
  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceTitle;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public static SearchRecommendProductRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true calls addView on it and so needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.search_recommend_product_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRecommendProductRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the missing view. For example, if
    // only tv_price_title is absent, two checks pass and the third breaks with id set to that ID.
    missingId: {
      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_title;
      TextView tvPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // All four lookups succeeded, so every NonNull field gets a view.
      return new SearchRecommendProductRowBinding((LinearLayout) rootView, ivProduct, tvPrice,
          tvPriceTitle, tvProductName);
    }
    // The resource name of the ID left in id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
