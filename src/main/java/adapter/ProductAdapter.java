/*
 * Shows a horizontal list of product cards with title, price label, formatted price and image. A
 * tap sends analytics that depend on displayType and then opens the product's normalized path.
 * Only RECOMMEND_PRODUCTS and RECENTLY_PRODUCTS send analytics, and every display type still opens
 * the link.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.data.ux2_0.display.BannerType;
import com.samsung.sec.android.prd.data.ux2_0.display.RecommendProduct;

import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.log.SecLog;
import app.ui.binding.HorizontalProductRowBinding;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    List<RecommendProduct> items;
    Context context;
    /**
     * Chooses which analytics payload a tap sends. It is compared with equals, so it must not be
     * null.
     */
    BannerType displayType;
    /**
     * Sent as eVar 113 only for recommended products.
     */
    String screenName;

    public class ProductHolder extends RecyclerView.ViewHolder {
        HorizontalProductRowBinding binding;
        public ProductHolder(@NonNull HorizontalProductRowBinding binding) {
            super(binding.getRoot());
            this.binding=binding;
        }
    }

    public ProductAdapter(Context context, List<RecommendProduct> items, BannerType displayType, String screenName) {
        this.context = context;
        this.items = items;
        this.displayType = displayType;
        this.screenName = screenName;
    }

    private void onProductClick(RecommendProduct item, View view){
        // Recommended products send the model code in several eVars plus event 48 and the "home"
        // page value. Recently viewed products send a smaller set.
        if (displayType.equals(BannerType.RECOMMEND_PRODUCTS)) {
            AnalyticsTracker.createAction("click_widget")
                    .setEvar(26, "app:click_widget:recommended product:" + item.getMdlCode())
                    .setEvar(48, "app:click_widget:recommended product:" + item.getMdlCode())
                    .setEvent(48)
                    .addProduct(item.getMdlCode())
                    .setEvar(6, "home")
                    .setEvar(41, item.getMdlCode())
                    .setEvar(113, screenName)
                    .send();
        } else if (displayType.equals(BannerType.RECENTLY_PRODUCTS)) {
            AnalyticsTracker.createAction("click_widget")
                    .setEvar(26, "app:click_widget:latest viewed product:" + item.getMdlCode())
                    .addProduct(item.getMdlCode())
                    .setEvar(41, item.getMdlCode())
                    .send();
        }

        // The raw path is logged before normalization, so the log shows what the server sent.
        String path = item.getPath();
        SecLog.logD("startPath - " + path);
        path = CommonUtils2.normalizeSamsungUrl(path);
        CommonUtils2.openUrl(context, path);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {

        RecommendProduct item = items.get(position);

        holder.binding.productTitle.setText(item.getTitle());

        String price = item.getPrice();
        // Only a price with no comma is reformatted, e.g. "129000" goes through
        // formatNumberWithComma while "129,000" is kept. A value that fails Integer.parseInt, such
        // as non-digits or anything above 2147483647, is silently kept as is.
        if (!price.contains(",")) {
            try {
                price = CommonUtils2.formatNumberWithComma(Integer.parseInt(price));
            } catch (Exception e) {
            }
        }
        // "원" is appended in every case, whether or not formatting succeeded.
        holder.binding.productPrice.setText(price + "원");
        holder.binding.productPriceTitle.setText(item.getPriceTitle());
        holder.binding.getRoot().setOnClickListener(view -> onProductClick(item, view));

        String imagePath = CommonUtils2.normalizeImageUrl(item.getImagePath());
        // With no image path, the image is filled with a solid colour drawable instead of a Glide
        // load.
        if(imagePath != null) {
            Glide.with(context).load(imagePath).into(holder.binding.productImage);
        } else {
            holder.binding.productImage.setImageDrawable(new ColorDrawable(Color.parseColor("#f7f7f7")));
        }

    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HorizontalProductRowBinding binding = HorizontalProductRowBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ProductHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
