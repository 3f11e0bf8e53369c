/*
 * Binds cart items into rows that show each product's image and open the product page when tapped;
 * count and positions come straight from the list passed in.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.data.ux2_0.cart.CartItem;

import app.log.CommonUtils2;
import app.ui.binding.NotificationCartItemRowBinding;

import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemHolder> {

    Context context;
    List<CartItem> items;

    public CartItemAdapter(Context context, List<CartItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The goods path goes through the URL normalizer before it is opened, so the stored path is
     * not used as given.
     */
    private void onItemClick(CartItem item, View v) {
        CommonUtils2.openUrl(context, CommonUtils2.normalizeSamsungUrl(item.getGoodsPath()));
    }

    @NonNull
    @Override
    public CartItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NotificationCartItemRowBinding binding = NotificationCartItemRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CartItemHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CartItemHolder holder, int position) {
        CartItem item = items.get(position);
        NotificationCartItemRowBinding binding = holder.binding;
        // The image is loaded only when the normalized URL is not null; with a null URL the image
        // view keeps whatever it already holds.
        String imageUrl = CommonUtils2.normalizeImageUrl(item.getImgPath());
        if (imageUrl!=null) {
            Glide.with(context).load(imageUrl).into(binding.cartItemImage);
        }
        // The listener is set again on every bind so it refers to the item now at this position,
        // not to one bound earlier into the same recycled holder.
        binding.getRoot().setOnClickListener(view -> onItemClick(item, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CartItemHolder extends RecyclerView.ViewHolder {
        NotificationCartItemRowBinding binding;

        public CartItemHolder(@NonNull NotificationCartItemRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
