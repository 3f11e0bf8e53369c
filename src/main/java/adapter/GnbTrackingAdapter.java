/*
 * Shows sub-menu entries as titled rows with icons, recording each tap before opening the entry's
 * link URL. Every tracked value starts with the trackPrefix given at construction, so the same
 * adapter can report clicks from different menus under distinct labels.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.data.ux2_0.gnb.SubGnbMenu;

import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import binding.GnbSubMenuRowBinding;

import java.util.List;

public class GnbTrackingAdapter extends RecyclerView.Adapter<GnbTrackingAdapter.GnbItemHolder> {

    Context context;
    List<SubGnbMenu> items;
    /**
     * Joined to the English name with a colon: with prefix P and a null English name, props 7 and
     * 11 both become "P:".
     */
    String trackPrefix;

    public GnbTrackingAdapter(Context context,List<SubGnbMenu> items, String trackPrefix) {
        this.context = context;
        this.items = items;
        this.trackPrefix = trackPrefix;
    }

    private void onItemClick(SubGnbMenu item, View view) {
        AnalyticsTracker.createAction("click_GNB")
                .setProp(7, trackPrefix+":"+(item.getEnName()==null?"":item.getEnName()))
                .setProp(11, trackPrefix+":"+(item.getEnName()!=null?item.getEnName():""))
                .send();
        CommonUtils2.openUrl(context, item.getLinkUrl());
    }

    @NonNull
    @Override
    public GnbItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the adapter's stored context rather than the parent's.
        GnbSubMenuRowBinding binding = GnbSubMenuRowBinding.inflate(LayoutInflater.from(context), parent, false);
        return new GnbItemHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull GnbItemHolder holder, int position) {
        GnbSubMenuRowBinding binding = holder.binding;
        SubGnbMenu item = items.get(position);
        binding.title.setText(item.getName());
        // The image is loaded only when the normalized URL is not null.
        String imageUrl = CommonUtils2.normalizeImageUrl(item.getImgPath());
        if (imageUrl!=null) {
            Glide.with(context).load(imageUrl).into(binding.image);
        }
        binding.getRoot().setOnClickListener(view -> onItemClick(item, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GnbItemHolder extends RecyclerView.ViewHolder {
        GnbSubMenuRowBinding binding;
        public GnbItemHolder(@NonNull GnbSubMenuRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
