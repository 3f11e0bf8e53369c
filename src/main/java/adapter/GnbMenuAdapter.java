/*
 * Lists top-level menu entries with a name and icon. A tap records an analytics action, then hands
 * the menu to the hosting activity's category view or opens its link URL, depending on the menu's
 * link type. The native path casts the adapter's context, so that branch needs the adapter to be
 * built with a NativeMainActivity.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.ux2_0.gnb.GnbMenu;
import com.samsung.sec.android.prd.data.ux2_0.gnb.SubGnbMenu;

import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.log.InsiderEventBridge;
import app.ui.binding.GnbCategoryRowBinding;

import java.util.List;

public class GnbMenuAdapter extends RecyclerView.Adapter<GnbMenuAdapter.MenuHolder> {

    Context context;
    List<GnbMenu> items;

    public GnbMenuAdapter(Context context, List<GnbMenu> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Props 7 and 11 both carry the English name, with an empty string when it is null. The link
     * type must be non-null because equals is called on it. Any type other than "10" falls through
     * to opening the link URL.
     */
    private void onMenuClick(GnbMenu menu, View view) {
        AnalyticsTracker.createAction("click_GNB")
                .setProp(7, menu.getEnName()==null?"":menu.getEnName())
                .setProp(11, menu.getEnName()!=null?menu.getEnName():"")
                .send();
        // link type "10" opens the native category menu
        if (menu.getLinkType().equals("10")) {
            ((NativeMainActivity) context).showMenuCategory(menu);
            InsiderEventBridge.mapToStringArray(menu.getSubGnbMenuList(), SubGnbMenu::getEnName);
        } else {
            CommonUtils2.openUrl(context, menu.getLinkUrl());
        }
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GnbCategoryRowBinding binding = GnbCategoryRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MenuHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        GnbCategoryRowBinding binding = holder.binding;
        GnbMenu menu = items.get(position);
        binding.categoryName.setText(menu.getName());
        // The icon is loaded only when the normalized image URL is not null.
        String imageUrl = CommonUtils2.normalizeImageUrl(menu.getImgPath());
        if (imageUrl != null) {
            Glide.with(context).load(imageUrl).into(binding.categoryIcon);
        }
        binding.getRoot().setOnClickListener(view -> onMenuClick(menu, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        GnbCategoryRowBinding binding;

        public MenuHolder(@NonNull GnbCategoryRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
