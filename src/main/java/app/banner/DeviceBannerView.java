/*
 * Shows an upgrade suggestion that pairs the user's current device with a newer model, taken from
 * the first entry of each list in a DisplayComponent. setBanner posts bindDevices to the root's
 * queue. bindDevices checks the data step by step, hides the whole row at the first missing list,
 * image path or model name, and starts a Glide load for each image it reaches. A failed image load
 * hides the row later, from its listener. The CTA button is wired last, only after every check
 * passes, to onCtaClicked, which sends an analytics action and opens the new device's link.
 */
package app.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayComponent;
import com.samsung.sec.android.prd.data.ux2_0.display.UpgradeDeviceData;

import app.ui.binding.UpgradeDeviceRowBinding;

import app.log.AnalyticsTracker;
import app.log.SecLog;
import app.log.CommonUtils2;

public class DeviceBannerView extends LinearLayout {
    UpgradeDeviceRowBinding binding;

    private Context context;

    public DeviceBannerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        binding = UpgradeDeviceRowBinding.inflate(LayoutInflater.from(context), this, 
            false);
        addView(binding.getRoot());
    }

    /**
     * The tracked label is the button's text at click time. For old code X and label Y, evar 26
     * reads app:click_cta:device:X:Y, and evar 41 carries the new device's model code.
     */
    private void onCtaClicked(UpgradeDeviceData oldDevice, UpgradeDeviceData newDevice, View view) {
        // Get old device code
        String oldDeviceCode = oldDevice.getDvcMdlCode();
        // Send analytics event for the CTA click
        AnalyticsTracker.createAction("click_cta")
                .setEvar(26, "app:click_cta:device:" + oldDeviceCode + ":" + binding.tvButton1.getText().toString())
                .setEvar(41, newDevice.getMdlCode())
                .send();
        // The CTA link goes through normalizeSiteUrl before it is opened.
        String url = CommonUtils2.normalizeSiteUrl(newDevice.getCtaLinkUrl());
        CommonUtils2.openUrl(context, url);
    }

    private void bindDevices(DisplayComponent data) {
        // Both lists must be non-null and non-empty; only index 0 of each is used below.
        if (data.getAppPrdUpgOldMdlList() == null || 
                data.getAppPrdUpgNewMdlList() == null || 
                data.getAppPrdUpgOldMdlList().isEmpty() || 
                data.getAppPrdUpgNewMdlList().isEmpty()) {
            binding.getRoot().setVisibility(GONE);
            return;
        }
        UpgradeDeviceData oldDevice = data.getAppPrdUpgOldMdlList().get(0);
        UpgradeDeviceData newDevice = data.getAppPrdUpgNewMdlList().get(0);

        // Set title if available
        if (data.getMainTitle() != null && !data.getMainTitle().isEmpty()) {
            binding.tvTitle.setText(data.getMainTitle());
        }

        // Bind old device data
        if (oldDevice.getImgPath() == null 
                || oldDevice.getImgPath().isEmpty()) {
            binding.getRoot().setVisibility(GONE);
            return;
        }
        // The request starts before the old model name is checked, so a load may already be
        // running when a missing name hides the row.
        Glide.with(binding.ivMyDevice).load(CommonUtils2.normalizeImageUrl(oldDevice.getImgPath()))
        .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                    Target<Drawable> target, DataSource dataSource,
                    boolean isFirstResource) {
                // Returning false lets Glide put the drawable on the target as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException exception, Object model,
                    Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves Glide's own failure handling to run on the target; hiding
                // the root happens in addition.
                SecLog.logError("device image onLoadFailed : " + exception);
                // Hide the whole view if image fails to load
                binding.getRoot().setVisibility(GONE);
                return false;
            }
        }).into(binding.ivMyDevice);

        if (oldDevice.getDvcMdlNm() == null 
                || oldDevice.getDvcMdlNm().isEmpty()) {
            binding.getRoot().setVisibility(GONE);
            return;
        }
        binding.tvMyDeviceName.setText(oldDevice.getDvcMdlNm());

        // Bind new device data
        if (newDevice.getImgPath() == null 
                || newDevice.getImgPath().isEmpty()) {
            binding.getRoot().setVisibility(GONE);
            return;
        }
        Glide.with(binding.ivNewDevice).load(CommonUtils2.normalizeImageUrl(newDevice.getImgPath()))
        .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                    Target<Drawable> target, DataSource dataSource,
                    boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException exception, Object model,
                    Target<Drawable> target, boolean isFirstResource) {
                SecLog.logError("device image onLoadFailed : " + exception);
                // Hide the whole view if image fails to load
                binding.getRoot().setVisibility(GONE);
                return false;
            }
        }).into(binding.ivNewDevice);

        if (newDevice.getDvcMdlNm() == null || newDevice.getDvcMdlNm().isEmpty()) {
            binding.getRoot().setVisibility(GONE);
            return;
        }
        binding.tvNewDeviceName.setText(newDevice.getDvcMdlNm());

        // subLine is hidden when either sub text is missing, so it shows only when both are
        // present.
        if (newDevice.getSubTxt1() != null 
                && !newDevice.getSubTxt1().isEmpty()) {
            binding.tvSub1.setText(newDevice.getSubTxt1());
        } else {
            binding.tvSub1.setVisibility(GONE);
            binding.subLine.setVisibility(GONE);
        }
        
        if (newDevice.getSubTxt2() != null 
                && !newDevice.getSubTxt2().isEmpty()) {
            binding.tvSub2.setText(newDevice.getSubTxt2());
        } else {
            binding.tvSub2.setVisibility(GONE);
            binding.subLine.setVisibility(GONE);
        }

        // A blank CTA title keeps the button's existing label, and onCtaClicked then reports that
        // label.
        if (data.getCtaTitle() != null && !data.getCtaTitle().isEmpty()) {
            binding.tvButton1.setText(data.getCtaTitle());
        }
        
        // The listener captures this bind's device pair; a later bind that passes every check
        // replaces it.
        binding.tvButton1.setOnClickListener(v -> onCtaClicked(oldDevice, newDevice, v));
    }

    public void setBanner(DisplayComponent data) {
        binding.getRoot().post(() -> {
            bindDevices(data);
        });
    }

    public UpgradeDeviceRowBinding getBinding() {
        return binding;
    }

    public Context getmContext() {
        return context;
    }
}
