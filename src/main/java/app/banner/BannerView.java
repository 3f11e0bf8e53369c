/*
 * Shows one banner section: a title block above a list of banners that snaps one item at a time.
 * setBanner posts the work to the root view's queue. There showItems fills the title, subtitle and
 * more button through bindTexts, trims the banner list, adjusts layout for a lone banner and
 * attaches a new DisplayAdapter with a PagerSnapHelper. setTexts fills the same title block from
 * plain strings and leaves the list alone. Both text methods record the banner type that
 * getBannerType returns, so it stays null until one of them runs.
 */
package app.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.samsung.sec.android.prd.data.ux2_0.display.BannerType;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayComponent;

import adapter.DisplayAdapter;

import app.ui.binding.BannerSectionRowBinding;

import app.log.BannerText;

import java.util.List;

public class BannerView extends LinearLayout {
    /**
     * Set once in initView; every other method reaches the title views and the banners list
     * through it.
     */
    BannerSectionRowBinding binding;
    DisplayAdapter adapter;
    BannerType bannerType;
    private Context context;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        binding = BannerSectionRowBinding.inflate(LayoutInflater.from(context), this, false);
        View root = binding.getRoot();
        addView(root);
    }
    
    /**
     * Each call builds a new adapter that replaces any earlier one on the banners list.
     */
    private void showItems(DisplayComponent data, BannerType bannerType, boolean showAll, String displayName) {
        bindTexts(data, bannerType, showAll);
        // Limit to BANNER_LIMIT items
        List<DisplayBanner> dpBanners = data.getAppBannerList();
        // GNB_KEY_VISUAL keeps at most one banner and every other type at most four. With six
        // banners of another type, subList(0, min(4, 6)) keeps the first four; with two, min(4, 2)
        // keeps both.
        int BANNER_LIMIT = BannerType.GNB_KEY_VISUAL == bannerType ? 1 : 4;
        dpBanners = dpBanners.subList(0, Math.min(BANNER_LIMIT, dpBanners.size()));
        // With exactly one banner, the list takes its content width, is centred horizontally and
        // loses its padding. GNB_KEY_VISUAL always lands here when it has any banner, because its
        // limit is one.
        if (dpBanners.size() == 1) {
            LayoutParams layoutParams = (LayoutParams) this.binding.banners.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.binding.banners.setPadding(0,0,0,0);
            this.binding.banners.setLayoutParams(layoutParams);
        }
        binding.banners.setNestedScrollingEnabled(false); 
        // The adapter gets the trimmed list and the row root, and setDisplayTag hands it the
        // section name.
        adapter = new DisplayAdapter(context, dpBanners, bannerType, binding.getRoot());
        adapter.setDisplayTag(displayName);
        binding.banners.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(binding.banners);
        
        // Remove padding for key visual banner types
        if (bannerType == BannerType.MAIN_KEY_VISUAL || bannerType == BannerType.GNB_KEY_VISUAL) {
            binding.banners.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Posting defers showItems until the root's message queue runs it, so nothing is bound when
     * this call returns.
     */
    public void setBanner(DisplayComponent data, BannerType bannerType, boolean showAll, String displayName) {
        binding.getRoot().post(() -> {
            showItems(data, bannerType, showAll, displayName);
        });
    }

    /**
     * Only the main title goes through BannerText.localize; the subtitle is shown as given. A null
     * or empty string hides its view instead of leaving old text.
     */
    public void bindTexts(DisplayComponent dpBanner, BannerType type, boolean showAll) {
        this.bannerType = type;

        // Set main title
        if (dpBanner.getMainTitle() != null && !dpBanner.getMainTitle().isEmpty()) {
            binding.sectionTitle.title.setVisibility(View.VISIBLE);
            binding.sectionTitle.title.setText(BannerText.localize(this.getContext(), dpBanner.getMainTitle()));
        } else {
            binding.sectionTitle.title.setVisibility(GONE);
        }

        // Set subtitle
        if (dpBanner.getSubTitle() != null && !dpBanner.getSubTitle().isEmpty()) {
            binding.sectionTitle.subTitle.setVisibility(View.VISIBLE);
            binding.sectionTitle.subTitle.setText(dpBanner.getSubTitle());
        } else {
            binding.sectionTitle.subTitle.setVisibility(GONE);
        }

        // More button visibility
        binding.sectionTitle.moreButton.setVisibility(showAll ? View.VISIBLE : View.GONE);
    }

    /**
     * Same visibility rules as bindTexts, but from plain strings for callers that have no
     * DisplayComponent.
     */
    public void setTexts(String mainTitle, String subTitle, BannerType type, boolean showAll) {
        this.bannerType = type;

        // Set main title
        if (mainTitle != null && !mainTitle.isEmpty()) {
            binding.sectionTitle.title.setVisibility(View.VISIBLE);
            binding.sectionTitle.title.setText(BannerText.localize(this.getContext(), mainTitle));
        } else {
            binding.sectionTitle.title.setVisibility(GONE);
        }

        // Set subtitle
        if (subTitle != null && !subTitle.isEmpty()) {
            binding.sectionTitle.subTitle.setVisibility(View.VISIBLE);
            binding.sectionTitle.subTitle.setText(subTitle);
        } else {
            binding.sectionTitle.subTitle.setVisibility(GONE);
        }

        // More button visibility
        binding.sectionTitle.moreButton.setVisibility(showAll ? View.VISIBLE : View.GONE);

    }

    public BannerType getBannerType() {
        return bannerType;
    }

    // Getters for binding and context
    public BannerSectionRowBinding getBinding() {
        return binding;
    }

    /**
     * Returns the context given at construction.
     */
    public Context getmContext() {
        return context;
    }
}
