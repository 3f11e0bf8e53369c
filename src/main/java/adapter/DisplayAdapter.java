/*
 * Shows a list of display banners in a RecyclerView, using one row layout for every item, chosen
 * by the banner type given to the constructor. onCreateViewHolder inflates that layout and wraps
 * it in the matching holder; onBindViewHolder hides the row's views and then hands them to the
 * banner's own render method. The container view is shared by both steps: work is posted to its
 * queue so that single-item rows can be widened to the container and main-sub rows bound after
 * layout. setDisplayTag must be called before binding, because the tag is read each time a key or
 * GNB-sub row is bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.ux2_0.display.BannerType;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;

import app.ui.binding.BannerCardTypeRowBinding;
import app.ui.binding.BannerGnbKeyRowBinding;
import app.ui.binding.BannerGnbSubRowBinding;
import app.ui.binding.BannerMainSubRowBinding;

import java.util.List;

public class DisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Context used to inflate rows and to read the padding dimension.
     */
    Context context;
    List<DisplayBanner> items;
    /**
     * Parent view whose width sizes a lone banner and whose post queue defers layout-dependent
     * work.
     */
    View container;
    /**
     * Fixed for the adapter's lifetime; it alone picks the row layout, since getItemViewType is
     * not overridden and so every viewType is 0.
     */
    BannerType displayType;
    /**
     * Passed to renderBanner for key and GNB-sub rows only; main-sub rows call render, which takes
     * no tag.
     */
    String displayTag;

    public DisplayAdapter(Context context, List<DisplayBanner> items, BannerType displayType, View container) {
        this.context = context;
        this.items = items;
        this.displayType = displayType;
        this.container = container;
    }

    public class DisplayItemHolder extends RecyclerView.ViewHolder {
        BannerCardTypeRowBinding binding;

        public DisplayItemHolder(@NonNull BannerCardTypeRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class MainSubVisualHolder extends RecyclerView.ViewHolder {
        BannerMainSubRowBinding binding;

        public MainSubVisualHolder(@NonNull BannerMainSubRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class KeyVisualHolder extends RecyclerView.ViewHolder {
        BannerGnbKeyRowBinding binding;

        public KeyVisualHolder(@NonNull BannerGnbKeyRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class GnbSubVisualHolder extends RecyclerView.ViewHolder {
        BannerGnbSubRowBinding binding;

        public GnbSubVisualHolder(@NonNull BannerGnbSubRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setDisplayTag(String tag) {
        this.displayTag = tag;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // Read before posting, so the deferred main-sub bind uses the banner for this position.
        DisplayBanner item = items.get(position);
        if (h instanceof MainSubVisualHolder) {
            // Deferred to the container's queue, so binding runs after the row-fitting work posted
            // from onCreateViewHolder.
            container.post(() -> {
                bindMainSubVisual(h, item);
            });
        } else if (h instanceof KeyVisualHolder) {
            KeyVisualHolder holder = (KeyVisualHolder) h;
            // A recycled holder may still show badges and text from an earlier banner, so badges
            // are cleared and every field is hidden before rendering.
            holder.binding.badgeContainer.removeAllViews();
            holder.binding.subTitle.setVisibility(View.GONE);
            holder.binding.subText.setVisibility(View.GONE);
            holder.binding.title.setVisibility(View.GONE);
            holder.binding.tvButton1.setVisibility(View.GONE);
            holder.binding.tvButton2.setVisibility(View.GONE);
            // INVISIBLE, not GONE, keeps the image's space in the layout while it is empty.
            holder.binding.bannerImage.setVisibility(View.INVISIBLE);
            holder.binding.buttonContainer.setVisibility(View.GONE);

            item.renderBanner(context, holder.binding.getRoot(),
                    holder.binding.badgeContainer,
                    holder.binding.title,
                    holder.binding.subTitle,
                    holder.binding.subText,
                    holder.binding.bannerImage,
                    holder.binding.buttonContainer,
                    holder.binding.tvButton1,
                    holder.binding.tvButton2,
                    null,
                    displayType,
                    displayTag);
            
        } else if (h instanceof GnbSubVisualHolder) {
            // GNB-sub rows have no subtitle, buttons or button container, so those arguments are
            // passed as null.
            GnbSubVisualHolder holder = (GnbSubVisualHolder) h;
            holder.binding.badgeContainer.removeAllViews();
            holder.binding.subText.setVisibility(View.GONE);
            holder.binding.title.setVisibility(View.GONE);
            holder.binding.bannerImage.setVisibility(View.INVISIBLE);

            item.renderBanner(context, holder.binding.getRoot(),
                    holder.binding.badgeContainer,
                    holder.binding.title,
                    null,
                    holder.binding.subText,
                    holder.binding.bannerImage,
                    null,
                    null,
                    null,
                    null,
                    displayType,
                    displayTag            );
        }
    }

    /**
     * Applies the same reset-then-render steps as key rows, but calls render with no display tag;
     * h must be a MainSubVisualHolder or the cast throws.
     */
    private void bindMainSubVisual(RecyclerView.ViewHolder h, DisplayBanner item) {
        // MainSubVisual attribute
        MainSubVisualHolder holder = (MainSubVisualHolder) h;
        holder.binding.badgeContainer.removeAllViews();
        holder.binding.subText.setVisibility(View.GONE);
        holder.binding.subTitle.setVisibility(View.GONE);
        holder.binding.title.setVisibility(View.GONE);
        holder.binding.button1Text.setVisibility(View.GONE);
        holder.binding.button2Text.setVisibility(View.GONE);
        holder.binding.bannerImage.setVisibility(View.INVISIBLE);
        holder.binding.buttonContainer.setVisibility(View.GONE);
        item.render(context, holder.binding.getRoot(),
                holder.binding.badgeContainer,
                holder.binding.title,
                holder.binding.subTitle,
                holder.binding.subText,
                holder.binding.bannerImage,
                holder.binding.buttonContainer,
                holder.binding.button1Text,
                holder.binding.button2Text,
                null,
                displayType);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the three visuals falls through to the card layout.
        if (displayType == BannerType.MAIN_SUB_VISUAL)  {
            BannerMainSubRowBinding binding = BannerMainSubRowBinding.inflate(LayoutInflater.from(context), parent, false);
            // Posted because the container may not be measured yet when the row is inflated.
            container.post(() -> {
                fitSingleMainSubVisual(binding);
            });

            return new MainSubVisualHolder(binding);
        } else if (displayType == BannerType.GNB_KEY_VISUAL){
            // Key-visual rows keep their layout width and are never fitted to the container.
            BannerGnbKeyRowBinding binding = BannerGnbKeyRowBinding.inflate(LayoutInflater.from(context), parent, false);
            return new KeyVisualHolder(binding);
        } else if (displayType == BannerType.GNB_SUB_VISUAL) {
            BannerGnbSubRowBinding binding = BannerGnbSubRowBinding.inflate(LayoutInflater.from(context), parent, false);
            container.post(() -> {
                fitSingleGnbSubVisual(binding);
            });

            return new GnbSubVisualHolder(binding);
        } else {
            BannerCardTypeRowBinding binding = BannerCardTypeRowBinding.inflate(LayoutInflater.from(context), parent, false);
            return new DisplayItemHolder(binding);
        }
    }

    /**
     * Widens the row to fill the container minus padding on both sides, but only when the list
     * holds exactly one banner. A width of 0 means the container is not laid out yet, and the row
     * is then left as inflated. With a container 1080 px wide and padding of 24 px, the row
     * becomes 1080 − 48 = 1032 px.
     */
    private void fitSingleMainSubVisual(BannerMainSubRowBinding binding) {
        if (items.size() == 1 && container.getWidth() != 0) {
            ViewGroup.LayoutParams lp = binding.getRoot().getLayoutParams();
            lp.width = container.getWidth() - 2 * context.getResources().getDimensionPixelOffset(R.dimen.one_size_banner_horizontal_padding);
            // Setting the params again makes the new width trigger a layout pass.
            binding.getRoot().setLayoutParams(lp);
        }
    }
    /**
     * Same single-item sizing as fitSingleMainSubVisual, applied to GNB-sub rows.
     */
    private void fitSingleGnbSubVisual(BannerGnbSubRowBinding binding) {
        if (items.size() == 1 && container.getWidth() != 0) {
            ViewGroup.LayoutParams lp = binding.getRoot().getLayoutParams();
            lp.width = container.getWidth() - 2 * context.getResources().getDimensionPixelOffset(R.dimen.one_size_banner_horizontal_padding);
            binding.getRoot().setLayoutParams(lp);
        }
    }

}
