/*
 * Binds a product row laid out in a LinearLayout into an object holding its image, its name, its
 * price and the price's title view. inflate builds the row and hands it to bind. bind finds the
 * four children in order and throws a NullPointerException naming the first absent id, so a built
 * instance always has all four views.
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

/**
 * Created only through bind; the constructor is private and its fields are final.
 */
public final class HorizontalProductRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final TextView productPrice;

    @NonNull
    public final TextView productPriceTitle;

    @NonNull
    public final TextView productTitle;

    private HorizontalProductRowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView productImage, @NonNull TextView productPrice,
            @NonNull TextView productPriceTitle, @NonNull TextView productTitle) {
        this.rootView = rootView;
        this.productImage = productImage;
        this.productPrice = productPrice;
        this.productPriceTitle = productPriceTitle;
        this.productTitle = productTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HorizontalProductRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false, so parent supplies layout params and attaching is left to the
        // check below.
        View root = inflater.inflate(R.layout.horizontal_product_row, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HorizontalProductRowBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its id in 'id' so the error can name the missing view.
        int id;
        // A break skips the return and reaches the throw. For example, if iv_product and tv_price
        // are present but tv_price_title is not, id holds R.id.tv_price_title and the message
        // names it.
        missingId: {
            id = R.id.iv_product;
            ImageView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView productPrice = ViewBindings.findChildViewById(rootView, id);
            if (productPrice == null) {
                break missingId;
            }

            id = R.id.tv_price_title;
            TextView productPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (productPriceTitle == null) {
                break missingId;
            }

            id = R.id.tv_product_name;
            TextView productTitle = ViewBindings.findChildViewById(rootView, id);
            if (productTitle == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all four lookups pass and throws a
            // ClassCastException if the root is another type.
            return new HorizontalProductRowBinding((LinearLayout) rootView, productImage,
                    productPrice, productPriceTitle, productTitle);
        }
        // Reached only through a break, so id holds the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
