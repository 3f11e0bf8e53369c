/*
 * Draws a row of offer category tabs around one selected index. The index decides each tab's text
 * color and style, its indicator, and which of two icons is visible. Every tap sends an analytics
 * action. Only a tap on a different tab moves the selection, rebinds the old and new tabs and
 * notifies an optional OnOfferSelectedListener.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.ux2_0.display.Category;

import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.ui.binding.OfferCategoryRowBinding;

import java.util.List;

public class OfferTabAdapter extends RecyclerView.Adapter<OfferTabAdapter.OfferTabHolder> {
    Context context;
    List<Category> offers;
    /**
     * Starts at 0 so the first tab shows as selected before any tap; it is not checked against the
     * list size.
     */
    int selectedIndex = 0;
    OnOfferSelectedListener listener;

    public OfferTabAdapter(Context context, List<Category> offers) {
        this.context = context;
        this.offers = offers;
    }

    private void onOfferClick(Category offer, int position, View v) {
        AnalyticsTracker.createAction("click_offer")
                .setProp(11, "app:offer_category:"+offer.getCategoryName())
                .send();
        // Tapping the already selected tab changes nothing and does not call the listener.
        // Example: with tab 0 selected, tapping tab 2 sets before to 0 and rebinds positions 0 and
        // 2.
        if (selectedIndex != position) {
            int before = selectedIndex;
            selectedIndex = position;
            // Both positions are rebound: without the old one, two tabs would remain styled as
            // selected.
            notifyItemChanged(before);
            notifyItemChanged(position);
            // The listener is optional and stays null until setOnOfferSelectedListener is called.
            if (listener != null) {
                listener.onSelect(offer);
            }
        }
    }

    @NonNull
    @Override
    public OfferTabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OfferCategoryRowBinding binding = OfferCategoryRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new OfferTabHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferTabHolder holder, int position) {
        OfferCategoryRowBinding binding = holder.binding;
        Category offer = offers.get(position);
        binding.categoryName.setText(offer.getCategoryName());
        // The position captured here at bind time is what becomes selectedIndex on tap.
        binding.getRoot().setOnClickListener(view -> onOfferClick(offer, position, view));
        if (selectedIndex == position) {
            binding.categoryName.setTextColor(Color.parseColor("#000000"));
            binding.categoryName.setTextAppearance(R.style.AppTheme_BoldText);
            binding.indicator.setVisibility(View.VISIBLE);
            binding.iconActive.setVisibility(View.VISIBLE);
            binding.iconDefault.setVisibility(View.INVISIBLE);
        } else {
            binding.categoryName.setTextColor(Color.parseColor("#757575"));
            binding.categoryName.setTextAppearance(R.style.AppTheme_NormalText);
            binding.indicator.setVisibility(View.INVISIBLE);
            binding.iconActive.setVisibility(View.INVISIBLE);
            binding.iconDefault.setVisibility(View.VISIBLE);
        }

        // Both icons are loaded on every bind regardless of selection; selection only decides
        // which of the two is visible.
        Glide.with(context).load(CommonUtils2.normalizeImageUrl(offer.getOnImageUrl())).into(binding.iconActive);
        Glide.with(context).load(CommonUtils2.normalizeImageUrl(offer.getOffImageUrl())).into(binding.iconDefault);
    }

    public void setOnOfferSelectedListener(OnOfferSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public class OfferTabHolder extends RecyclerView.ViewHolder {
        OfferCategoryRowBinding binding;

        public OfferTabHolder(@NonNull OfferCategoryRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Called only when the selection moves to a different tab, with the newly selected category.
     */
    public interface OnOfferSelectedListener {
        void onSelect(Category offer);
    }

}
