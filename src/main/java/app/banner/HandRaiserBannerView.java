/*
 * Shows one hand-raiser banner row and leaves the drawing to DisplayBanner.renderBanner. setItem
 * posts bindItem to the root's queue. bindItem chooses which of the row's views to pass based on
 * the banner's button flag, always with type MAIN_HAND_RAISER_KEY_VISUAL.
 */
package app.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.samsung.sec.android.prd.data.ux2_0.display.BannerType;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;

import app.ui.binding.HandRaiserRowBinding;

public class HandRaiserBannerView extends LinearLayout {
    HandRaiserRowBinding binding;
    private Context context;

    public HandRaiserBannerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        binding = HandRaiserRowBinding.inflate(LayoutInflater.from(context), this, false);
        addView(binding.getRoot());
        
        // Hide button container and subText by default
        binding.buttonContainer.setVisibility(GONE);
        binding.subText.setVisibility(GONE);
    }

    private void bindItem(DisplayBanner dpBanner) {
        // Check buttonUseYn to determine which views are passed for rendering
        if (TextUtils.equals(dpBanner.getButtonUseYn(), "Y")) {
            // buttonUseYn == "Y": pass the button container and button, no subText
            dpBanner.renderBanner(context, binding.getRoot(), null, binding.title, binding.subTitle, null, binding.bannerImage, binding.buttonContainer, binding.button1, null, null, BannerType.MAIN_HAND_RAISER_KEY_VISUAL, null);
        } else {
            // buttonUseYn != "Y": pass subText, no button container
            dpBanner.renderBanner(context, binding.getRoot(), null, binding.title, binding.subTitle, binding.subText, binding.bannerImage, null, null, null, null, BannerType.MAIN_HAND_RAISER_KEY_VISUAL, null);
        }
    }

    /**
     * Binding happens when the posted runnable executes, not during this call.
     */
    public void setItem(DisplayBanner dpBanner) {
        binding.getRoot().post(() -> {
            bindItem(dpBanner);
        });
    }

    public HandRaiserRowBinding getBinding() {
        return binding;
    }

    public Context getmContext() {
        return context;
    }
}
