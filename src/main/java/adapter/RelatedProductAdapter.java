/*
 * Lists up to four related search results and shows each one either as an event or as a product.
 * Events show a thumbnail, a title and a formatted date range, with the price hidden. Products
 * show an image, a name, a price title and a price formatted with Korean number grouping. Clicking
 * either kind tells the optional StatusCallback, opens the item's URL and sends an analytics
 * action that includes the search keyword.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.data.ux2_0.search.SearchResponse.ResultData.ProductResults.ProductItem;

import app.auth.StatusCallback;
import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.log.SecLog;
import app.ui.binding.SearchRecommendProductRowBinding;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.RelatedProductViewHolder> {

    Context context;
    List<ProductItem> products;
    private final String keyword;
    /**
     * Optional: both click handlers check it for null before calling it.
     */
    StatusCallback clickListener;

    public RelatedProductAdapter(Context context,
                                 List<ProductItem> items,
                                 String keyword,
                                 StatusCallback clickListener) {
        this.context = context;
        // Caps the list at four items. subList returns a view of the caller's list rather than a
        // copy.
        products = items.subList(0, Math.min(4, items.size()));
        this.keyword = keyword;
        this.clickListener = clickListener;
    }

    /**
     * Event clicks report the scTitle and open the link URL.
     */
    private void onEventClick(ProductItem product, int position, View v) {
        if (this.clickListener != null) {
            this.clickListener.onStatus(product.getScTitle(), position);
        }

        CommonUtils2.openUrl(context, CommonUtils2.normalizeSamsungUrl(product.getLinkUrl()));

        AnalyticsTracker.createAction("Click Search")
                        .setEvent(11)
                        .setEvar(61, "gnb search:related products:product click:keyword:" + keyword + ":" + product.getContentSource())
                        .send();
    }

    /**
     * Product clicks report the name, open the PDP URL and add the SKU to the analytics action.
     */
    private void onProductClick(ProductItem product, int position, View v) {
        if (this.clickListener != null) {
            this.clickListener.onStatus(product.getName(), position);
        }

        CommonUtils2.openUrl(context, CommonUtils2.normalizeSamsungUrl(product.getPdpURL()));

        AnalyticsTracker.createAction("Click Search")
                .setEvent(11)
                .setEvar(61, "gnb search:related products:product click:keyword:" + keyword + ":" + product.getContentSource())
                .addProduct(product.getSku())
                .setEvar(41, product.getSku())
                .send();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RelatedProductViewHolder holder, int position) {
        // Any exception while binding is logged, so a malformed item leaves its row partly bound
        // instead of crashing the list.
        try {
            ProductItem product = products.get(position);
            SearchRecommendProductRowBinding binding = holder.binding;

            if ("Events".equals(product.getContentSource())) {
                // INVISIBLE keeps the price's layout space, so event rows stay aligned with
                // product rows.
                binding.tvPrice.setVisibility(View.INVISIBLE);

                Glide.with(context)
                        .load(CommonUtils2.normalizeImageUrl(product.getAutoThumbUrl()))
                        .into(binding.ivProduct);
                binding.tvProductName.setText(product.getScTitle());

                String eventDate = CommonUtils2.formatDateRange(product.getEventStartDate(), product.getEventEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                binding.tvPriceTitle.setText(eventDate);

                binding.getRoot().setOnClickListener((v) -> this.onEventClick(product, position, v));
            } else {
                binding.tvPrice.setVisibility(View.VISIBLE);
                binding.getRoot().setOnClickListener((v) -> this.onProductClick(product, position, v));
                binding.tvProductName.setText(product.getName());
                binding.tvPriceTitle.setText(product.getPriceTitle());
                // Clearing the price text and the image first keeps a recycled row from showing
                // the previous item's values.
                binding.tvPrice.setText("");
                Glide.with(context).clear(binding.ivProduct);
                Glide.with(context)
                    .load(CommonUtils2.normalizeImageUrl(product.getImages().getLaImage()))
                    .into(binding.ivProduct);

                // For this specific price title, the lower of price and salePrice is shown. For
                // example, 30000 and 25000 gives "25,000원". Any other title shows salePrice.
                if ("월 납부 예상금액".equals(product.getPriceTitle())) {
                    binding.tvPrice.setText(NumberFormat.getNumberInstance(Locale.KOREA).format(Math.min(product.getPrice(), product.getSalePrice())) + "원");
                } else {
                    binding.tvPrice.setText(NumberFormat.getNumberInstance(Locale.KOREA).format(product.getSalePrice()) + "원");
                }
            }
        } catch (Exception ex) {
            SecLog.logException(ex);
        }
    }

    @NonNull
    @Override
    public RelatedProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        SearchRecommendProductRowBinding binding = SearchRecommendProductRowBinding.inflate(LayoutInflater.from(context), parent, false);
        return new RelatedProductViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class RelatedProductViewHolder extends RecyclerView.ViewHolder {
        SearchRecommendProductRowBinding binding;

        public RelatedProductViewHolder(@NonNull SearchRecommendProductRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
