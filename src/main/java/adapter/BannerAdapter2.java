/*
 * Shows a list of banner images and lets a banner strip scroll on without end. The count of rows
 * it reports is far larger than the real list, and each row position is wrapped back onto the list
 * to pick the banner. Images are loaded with Glide from the normalized image path of each
 * PopupData.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.data.ux2_0.popup.PopupData;

import app.log.CommonUtils2;
import app.ui.binding.BannerItemBinding;

import java.util.List;

public class BannerAdapter2 extends RecyclerView.Adapter<BannerAdapter2.BannerHolder> {

    /**
     * Banners to show; the wrapped position indexes into this list, so it must not change size
     * while the view is bound.
     */
    List<PopupData> items;
    Context context;

    public class BannerHolder extends RecyclerView.ViewHolder {
        BannerItemBinding binding;

        public BannerHolder(@NonNull BannerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }



    public BannerAdapter2(Context context, List<PopupData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        BannerItemBinding binding = holder.binding;
        // Wraps the virtual position onto the real list, e.g. with 3 banners position 7 gives 7 %
        // 3 = 1. An empty list is never reached here because getItemCount then returns 0.
        int listPosition = position % items.size();
        PopupData item = items.get(listPosition);

        String imgUrl = CommonUtils2.normalizeImageUrl(item.getImgPath());
        Glide.with(context).load(imgUrl).into(binding.bannerImage);
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BannerItemBinding binding = BannerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BannerHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Two or more banners loop endlessly
        return items.size() < 2 ? items.size() : Integer.MAX_VALUE;
    }
}
