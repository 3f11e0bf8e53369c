/*
 * Shows up to four recommended products in search, each with image, name, price label and price. A
 * tap opens the product's normalized path, then sends a search analytics action that includes the
 * recommendation type when there is one.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.data.ux2_0.display.RecommendProduct;

import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.ui.binding.SearchRecommendProductRowBinding;

import java.util.List;

public class RecommendedProductAdapter extends RecyclerView.Adapter<RecommendedProductAdapter.RecommendedProductHolder> {
    Context context;
    List<RecommendProduct> items;

    public class RecommendedProductHolder extends RecyclerView.ViewHolder {
        SearchRecommendProductRowBinding binding;
        public RecommendedProductHolder(@NonNull SearchRecommendProductRowBinding binding) {
            super(binding.getRoot());
            this.binding=binding;
        }
    }

    public RecommendedProductAdapter(Context context, List<RecommendProduct> items) {
        this.context = context;
        // Caps the list at 4 products through a subList view of the given list.
        this.items = items.subList(0, Math.min(4, items.size()));
    }

    private void onProductClick(RecommendProduct item, View view) {
        String normalizedUrl = CommonUtils2.normalizeSamsungUrl(item.getPath());
        CommonUtils2.openUrl(context, normalizedUrl);
        // The recommendation type is inserted only when it is non-empty, e.g. "abc" gives "gnb
        // search:recommended:abc:product click", and null or "" gives "gnb
        // search:recommended:product click".
        String event = "gnb search:recommended:" + (item.getRecType() != null && !item.getRecType().isEmpty() ? (item.getRecType() + ":") : "") + "product click";
        AnalyticsTracker.createAction("Click Search")
                .setEvent(11)
                .setEvar(61, event)
                .setEvar(113, item.getRecType())
                .addProduct(item.getMdlCode())
                .setEvar(41, item.getMdlCode())
                .send();
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedProductHolder holder, int position) {
        RecommendProduct item = items.get(position);
        SearchRecommendProductRowBinding binding = holder.binding;
        Glide.with(context).load(CommonUtils2.normalizeImageUrl(item.getImagePath())).into(binding.ivProduct);

        binding.tvProductName.setText(item.getTitle());
        binding.tvPriceTitle.setText(item.getPriceTitle());
        // The price is shown as given plus "원". Unlike ProductAdapter, no comma formatting is
        // applied.
        binding.tvPrice.setText(String.format("%s원" ,item.getPrice()));
        binding.getRoot().setOnClickListener(view -> onProductClick(item, view));
    }

    @NonNull
    @Override
    public RecommendedProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchRecommendProductRowBinding binding = SearchRecommendProductRowBinding.inflate(LayoutInflater.from(context), parent, false);
        return new RecommendedProductHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
