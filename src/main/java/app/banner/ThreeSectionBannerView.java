/*
 * Shows one three-section banner cell. setItem posts bindItem, which passes the row root, main
 * text view and image view to DisplayBanner.renderBanner with type THREE_SECTION_BANNER and null
 * in every other view slot.
 */
package app.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.samsung.sec.android.prd.data.ux2_0.display.BannerType;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;

import app.ui.binding.ThreeBannerRowBinding;

public class ThreeSectionBannerView extends LinearLayout {
    ThreeBannerRowBinding binding;
    private Context context;

    public ThreeSectionBannerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        binding = ThreeBannerRowBinding.inflate(LayoutInflater.from(context), this, false);
        addView(binding.getRoot());
    }

    private void bindItem(DisplayBanner dpBanner) {
        dpBanner.renderBanner(context, binding.getRoot(), null, binding.tvMain, null, null, binding.ivBannerImage, null, null, null, null, BannerType.THREE_SECTION_BANNER, null);
    }

    /**
     * Binding is deferred to the root's message queue, so the cell is filled after this call
     * returns.
     */
    public void setItem(DisplayBanner dpBanner) {
        binding.getRoot().post(() -> { bindItem(dpBanner); });
    }

    public ThreeBannerRowBinding getBinding() {
        return binding;
    }

    public Context getmContext() {
        return context;
    }
}
