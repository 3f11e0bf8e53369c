/*
 * Renders display banners followed by a single footer row; an empty list shows a "no result" row
 * in place of the banners. Item count and view type follow one rule. The footer is always the last
 * position, and the empty row appears only for an empty non-null list. Every other position is a
 * banner whose list index equals its adapter position. Clearing drops the list entirely so only
 * the footer remains.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.data.ux2_0.display.BannerType;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;
import com.samsung.sec.android.prd.view.FooterView;

import app.ui.binding.BannerOfferRowBinding;
import app.ui.binding.LayoutFooterBinding;
import app.ui.binding.NoResultLayoutBinding;

import java.util.List;

public class MixedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants are compared in both getItemViewType and onCreateViewHolder; any type other
     * than footer or empty creates a banner holder.
     */
    final int TYPE_FOOTER = 1;
    final int TYPE_EMPTY = 2;
    final int TYPE_ITEM = 3;

    Context context;
    List<DisplayBanner> items;

    public MixedListAdapter(Context context, List<DisplayBanner> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Setting the list to null rather than emptying it hides the empty-result row too; the count
     * falls to 1, the footer alone.
     */
    public void clear() {
        items = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One footer plus 0 rows for a null list, 1 empty row for an empty list, or one row per
        // banner. Examples: null gives 1, empty gives 2, three banners give 4 with the footer at
        // position 3.
        return 1 + (items!=null?items.isEmpty()?1:items.size():0);
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so the last position is always the footer, even though with an empty list
        // the empty row sits at position 0 just before it.
        if (position==getItemCount() - 1) return TYPE_FOOTER;
        if (items!=null&&items.isEmpty()&&position==0) return TYPE_EMPTY;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            LayoutFooterBinding binding = LayoutFooterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FooterHolder(binding);
        } else if (viewType == TYPE_EMPTY){
            NoResultLayoutBinding binding = NoResultLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new EmptyHolder(binding);
        } else {
            BannerOfferRowBinding binding = BannerOfferRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new DisplayItemHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            FooterView.bind(context, footerHolder.binding);
        } else if (holder instanceof EmptyHolder){
            // The empty row needs no data; its holder is matched here only so it does not fall
            // into the banner branch.
            EmptyHolder emptyHolder = (EmptyHolder) holder ;
        } else {
            DisplayItemHolder displayItemHolder = (DisplayItemHolder) holder;
            // Banner rows start at position 0 and the footer is never bound here, so the adapter
            // position is used directly as the list index.
            DisplayBanner banner = items.get(position);
            // Holders are recycled, so badges are cleared and the optional views are hidden before
            // render receives them. Each bind therefore starts from the same state instead of
            // keeping views set for an earlier banner.
            displayItemHolder.binding.badgeContainer.removeAllViews();
            displayItemHolder.binding.subText.setVisibility(View.GONE);
            displayItemHolder.binding.title.setVisibility(View.GONE);
            displayItemHolder.binding.button1Text.setVisibility(View.GONE);
            displayItemHolder.binding.button2Text.setVisibility(View.GONE);
            // The banner image is made INVISIBLE rather than GONE, so it keeps its layout space
            // while hidden.
            displayItemHolder.binding.bannerImage.setVisibility(View.INVISIBLE);
            displayItemHolder.binding.buttonContainer.setVisibility(View.GONE);
            // The fifth view argument is passed as null, and the banner is rendered with the
            // OFFER_KEY_VISUAL type.
            banner.render(context, displayItemHolder.binding.getRoot(),
                    displayItemHolder.binding.badgeContainer,
                    displayItemHolder.binding.title, null,
                    displayItemHolder.binding.subText,
                    displayItemHolder.binding.bannerImage,
                    displayItemHolder.binding.buttonContainer,
                    displayItemHolder.binding.button1Text,
                    displayItemHolder.binding.button2Text,
                    displayItemHolder.binding.displayDate,
                    BannerType.OFFER_KEY_VISUAL);
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        NoResultLayoutBinding binding;
        public EmptyHolder(@NonNull NoResultLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        LayoutFooterBinding binding;
        public FooterHolder(@NonNull LayoutFooterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class DisplayItemHolder extends RecyclerView.ViewHolder {
        BannerOfferRowBinding binding;

        public DisplayItemHolder(@NonNull BannerOfferRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
