/*
 * Binds a list of category items into image rows of a RecyclerView. Each row shows a title, a
 * description and an optional image. The title and description are rendered as HTML when they
 * contain escaped angle brackets, and as plain text otherwise. The image is loaded through Glide
 * with rounded corners and hidden when absent or when loading fails. A row click logs the item id
 * and passes its normalized link and name to the click listener, with all positions indexing the
 * same caller-supplied list.
 */
package com.samsung.sec.android.prd.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.CategoryItem;
import com.samsung.sec.android.prd.data.AppConstants;
import app.log.CommonUtils2;

import common.CategoryClickListener;
import app.auth.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class MenuImgCategoryAdapter extends RecyclerView.Adapter<MenuImgCategoryAdapter.ImgCategoryBaseHolder> {

    /**
     * May be null, in which case row clicks do nothing at all, not even logging.
     */
    private CategoryClickListener listener;
    private Context context;
    /**
     * Kept by reference, so the adapter's positions, view types and clicks always index the
     * caller's current list.
     */
    private List<CategoryItem> items;
    private List<CategoryItem> cachedItems;

    public MenuImgCategoryAdapter(Context context, List<CategoryItem> items, CategoryClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        cachedItems = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull ImgCategoryBaseHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ImgCategoryViewHolder instances.
        ImgCategoryViewHolder viewHolder = (ImgCategoryViewHolder) holder;
        CategoryItem item = items.get(position);
        // The "&lt" check picks the HTML path, e.g. "&lt;b&gt;Sale&lt;/b&gt;" becomes
        // "<b>Sale</b>" and shows bold; a null or empty title shows "".
        if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().indexOf("&lt") > -1) {
            String temp = item.getTitle().replace("&lt;", "<").replace("&gt;", ">");
            viewHolder.title.setText(Html.fromHtml(temp));
        } else {
            viewHolder.title.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        }
        // Same unescape-then-HTML rule as the title, applied to the description.
        if (!TextUtils.isEmpty(item.getDescription()) && item.getDescription().indexOf("&lt") > -1) {
            String temp = item.getDescription().replace("&lt;", "<").replace("&gt;", ">");
            viewHolder.descSub.setText(Html.fromHtml(temp));
        } else {
            viewHolder.descSub.setText(!TextUtils.isEmpty(item.getDescription()) ? item.getDescription() : "");
        }
        // The image name is appended to this base, so the item stores only the file part of the
        // URL.
        String urlString = AppConstants.URL_PREFIX_2 + AppConstants.URL_CATEGORY_IMAGE;
        if (!TextUtils.isEmpty(item.getImage())) {
            // Any ".gif" occurrence in the name counts as a GIF and gets a 3dp corner radius
            // instead of 10dp, converted to pixels.
            boolean isGif = item.getImage().lastIndexOf(".gif") > -1;
            // Made visible again because a recycled holder may have been hidden by an earlier
            // bind.
            viewHolder.img.setVisibility(View.VISIBLE);
            GlideApp.with(context).load(urlString + item.getImage()).apply(RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils2.dpToPxInt(context, isGif ? 3.0F : 10.0F)))).
                    listener(new RequestListener<Drawable>() {
                                 @Override
                                 public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                     // Hides the image on failure; returning false lets Glide
                                     // still run its default failure handling on the target.
                                     viewHolder.img.setVisibility(View.GONE);
                                     return false;
                                 }

                                 @Override
                                 public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                     return false;
                                 }
                             }
                    ).into(viewHolder.img);
        } else {
            // No image name means the row collapses to text only.
            viewHolder.img.setVisibility(View.GONE);
        }
    }

    @Override
    public ImgCategoryBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.img_category_row, parent, false);
        return new ImgCategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every view type leads to the same row layout, since onCreateViewHolder ignores it.
        CategoryItem item = items.get(position);
        return item.getViewType();
    }

    public abstract class ImgCategoryBaseHolder extends RecyclerView.ViewHolder {
        public ImgCategoryBaseHolder(View view) {
            super(view);
        }
    }

    public class ImgCategoryViewHolder extends ImgCategoryBaseHolder {

        @BindView(R.id.img_category_view)
        ImageView img;
        @BindView(R.id.img_category_title_txt)
        TextView title;
        @BindView(R.id.img_category_content_txt)
        TextView descSub;

        /**
         * ButterKnife fills the three annotated views here, before any bind uses them.
         */
        ImgCategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> handleClick(v));
        }

        /**
         * The position is read at click time, so it follows the item's current place in the list;
         * the click is logged even when the link is empty.
         */
        private void handleClick(View view) {
            if (listener != null) {
                CommonUtils2.logLinkClick("category", items.get(getAdapterPosition()).getId());
                CategoryItem item = items.get(getAdapterPosition());
                if (!TextUtils.isEmpty(item.getLink())) {
                    listener.onCategoryClick(CommonUtils2.normalizeSiteUrl(item.getLink()), item.getName());
                }
            }
        }
    }
}
