/*
 * Shows display banners as image rows with subtext, loading images with Glide, and records a click
 * before opening a banner's link. With two or more banners the adapter reports an effectively
 * endless item count. Each adapter position is folded back into the list with a modulo, so the
 * strip can keep scrolling in one direction past the last banner.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;

import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.ui.binding.OfferRtbBannerRowBinding;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    Context context;
    List<DisplayBanner> banners;

    public BannerAdapter(Context context, List<DisplayBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    /**
     * Does nothing when the banner has no image URL. Otherwise it records the click, using the
     * main title or an empty string when the title is null, and opens the image URL itself as the
     * destination.
     */
    private void onBannerClick(DisplayBanner offer, View v) {
        if (offer.getImageUrl() != null) {
            AnalyticsTracker.createAction("click_offer")
                    .setEvar(26, "app:click_widget:offer_RTB:" + (offer.getMainTitle() == null ? "" : offer.getMainTitle()))
                    .send();
            CommonUtils2.openUrl(context, offer.getImageUrl());
        }
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        OfferRtbBannerRowBinding binding = OfferRtbBannerRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BannerHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int pos) {
        // Wraps the adapter position into the list: with 3 banners, position 7 binds banner 7 % 3
        // = 1. An empty list reports zero items, so this never divides by a size of 0.
        int position = pos % banners.size();
        OfferRtbBannerRowBinding binding = holder.binding;
        DisplayBanner offer = banners.get(position);
        Glide.with(context).load(CommonUtils2.normalizeImageUrl(offer.getAppBannerImgPath())).into(binding.banner);
        binding.content.setText(offer.getSubText());
        binding.getRoot().setOnClickListener(view -> onBannerClick(offer, view));
    }

    // more than one banner scrolls endlessly; positions wrap around the list
    @Override
    public int getItemCount() {
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    public class BannerHolder extends RecyclerView.ViewHolder {
        OfferRtbBannerRowBinding binding;

        public BannerHolder(@NonNull OfferRtbBannerRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
