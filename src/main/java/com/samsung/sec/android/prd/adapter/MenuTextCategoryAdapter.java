/*
 * Backs a vertical menu list of category entries with three row kinds, chosen by each item's view
 * type: header rows, category rows, and sub-level rows of type 7. getItemViewType reports an
 * item's view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills the row from the CategoryItem at that position. Clicks are handled inside
 * the holders. Category rows either hand a list of child entries to the listener or open the
 * item's sub URL, while sub-level rows open the item's URL. The categories list is read on every
 * call and is shared with the click handlers, which index it by the holder's current adapter
 * position.
 */
package com.samsung.sec.android.prd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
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
import java.util.regex.Pattern;

/**
 * Rows are created and bound straight from the categories list passed in, and the adapter never
 * copies or reorders it, so callers that change that list must notify the adapter themselves.
 */
public class MenuTextCategoryAdapter extends RecyclerView.Adapter<MenuTextCategoryAdapter.BaseCategoryViewHolder> {
    /**
     * Item list supplied by the caller; every position used in binding and click handling is an
     * index into it.
     */
    private List<CategoryItem> categories;
    /**
     * Holds the child list built by the most recent category click; it starts empty and is
     * replaced on each click of a category row.
     */
    private List<CategoryItem> subCategories;
    /**
     * May be null, in which case both click handlers do nothing at all, not even logging.
     */
    private CategoryClickListener listener;
    /**
     * Used to inflate layouts, resolve resources and start image loads.
     */
    private Context context;

    public MenuTextCategoryAdapter(Context context, List<CategoryItem> list, CategoryClickListener listener) {
        categories = list;
        this.listener = listener;
        this.context = context;
        subCategories = new ArrayList<>();
    }

    /**
     * Common base so one adapter type can hold header, category and sub-level holders;
     * onBindViewHolder tells them apart with instanceof.
     */
    public abstract class BaseCategoryViewHolder extends RecyclerView.ViewHolder {
        public BaseCategoryViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header row; binding gives it a bold title with the expand arrow kept invisible, and it sets
     * no click listener.
     */
    public class TopCategoryViewHolder extends BaseCategoryViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.new_icon)
        ImageView newIcon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.expand_icon)
        ImageView expandIcon;
        @BindView(R.id.top_line)
        View topLine;
        @BindView(R.id.bottom_line)
        View bottomLine;
        @BindView(R.id.drawer_vertical_line_start)
        View verticalLineStart;
        @BindView(R.id.drawer_vertical_line_end)
        View verticalLineEnd;
        @BindView(R.id.root_parent)
        LinearLayout rootParent;

        TopCategoryViewHolder(View view) {
            super(view);
            // ButterKnife fills the annotated fields from the inflated row, so a view id missing
            // from the layout fails here.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for an ordinary category, with two icon slots, a badge and dividers; unlike the header
     * it reacts to clicks.
     */
    public class CategoryViewHolder extends BaseCategoryViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.getIcon)
        ImageView getIcon;
        @BindView(R.id.new_icon)
        ImageView newIcon;
        @BindView(R.id.text_badge)
        TextView textBadge;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.expand_icon)
        ImageView expandIcon;
        @BindView(R.id.top_line)
        View topLine;
        @BindView(R.id.bottom_line)
        View bottomLine;
        @BindView(R.id.drawer_vertical_line_start)
        View verticalLineStart;
        @BindView(R.id.drawer_vertical_line_end)
        View verticalLineEnd;
        @BindView(R.id.root_parent)
        LinearLayout rootParent;

        CategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The click handler reads the holder's adapter position at click time, not the
            // position it was bound with.
            view.setOnClickListener(this::onClick);

        }

        /**
         * Decides between drilling into children and opening a page. With children, a link type of
         * "20" sends them unchanged with true; otherwise the list may be extended and is sent with
         * false. Without children, the sub URL is normalized and opened together with the type
         * code.
         */
        private void onClick(View v) {
            if (listener != null) {
                // Logging happens before any branch, so every click with a listener is recorded
                // even when nothing opens.
                CommonUtils2.logLinkClick("category", categories.get(getAdapterPosition()).getCode());
                subCategories = categories.get(getAdapterPosition()).getChildren();
                if (subCategories != null && subCategories.size() != 0) {
                    if (!TextUtils.isEmpty(categories.get(getAdapterPosition()).getLinkType())
                            && categories.get(getAdapterPosition()).getLinkType().equals("20")) {
                        listener.onSubCategoryClick(subCategories, true);
                        return;
                    }
                    // Short-circuit order matters: with one child, get(1) is never reached.
                    // Example: one child of view type 5 makes the first test true; two children of
                    // types 5 and 5 pass the second test; children of types 5 and 7 skip the
                    // extension and are sent as they are.
                    if (subCategories.size() == 1 || subCategories.get(0).getViewType() == subCategories.get(1).getViewType()) {
                        CategoryItem removedItem = categories.get(getAdapterPosition());
                        // The clicked entry is put in front of its children so it heads the sub
                        // list.
                        subCategories.add(0, removedItem);
                        // For view types above 2 the appended row copies the last entry of the
                        // whole categories list, otherwise the clicked entry; either copy keeps
                        // every field except the view type, forced to 7 so onCreateViewHolder
                        // builds a SubCategoryViewHolder for it.
                        if (removedItem.getViewType() > 2) {
                            // Append a sub-level (type 7) copy of the last entry
                            CategoryItem lastEntry = categories.get(categories.size() -1);
                           subCategories.add(subCategories.size(), new CategoryItem(lastEntry.getName(),lastEntry.getSubTitle(), lastEntry.getId(),
                                    lastEntry.getLabel(), lastEntry.getSubImage(), 7, lastEntry.getSubText1(), lastEntry.getExtra1(),
                                    lastEntry.getRound1Flag(), lastEntry.getExtra2(), lastEntry.getSubText2(), lastEntry.getExtra3(),
                                    lastEntry.getRound2Flag(), lastEntry.getExtra4(), lastEntry.getUrl(), lastEntry.getSubFlag(),
                                    lastEntry.getBadgeFlag(), lastEntry.getBadgeColor(), lastEntry.getBadgeText()));
                        } else {
                            // Append a sub-level (type 7) copy of the clicked entry
                           subCategories.add(subCategories.size(), new CategoryItem(removedItem.getName(),removedItem.getSubTitle(), removedItem.getId(),
                                    removedItem.getLabel(), removedItem.getSubImage(), 7, removedItem.getSubText1(), removedItem.getExtra1(),
                                    removedItem.getRound1Flag(), removedItem.getExtra2(), removedItem.getSubText2(), removedItem.getExtra3(),
                                    removedItem.getRound2Flag(), removedItem.getExtra4(), removedItem.getUrl(), removedItem.getSubFlag(),
                                    removedItem.getBadgeFlag(), removedItem.getBadgeColor(), removedItem.getBadgeText()));
                        }
                    }
                    // Reached both after the extension and when the first two children differ in
                    // view type, in which case the children go out unextended.
                    listener.onSubCategoryClick(subCategories, false);
                } else {
                    CategoryItem item = categories.get(getAdapterPosition());
                    // A null or empty sub URL makes the click a no-op apart from the log call.
                    if (!TextUtils.isEmpty(item.getSubUrl())) {
                        listener.onItemClick(CommonUtils2.normalizeSiteUrl(item.getSubUrl()), item.getTypeCode());
                    }
                }
            }
        }
    }

    /**
     * Row of view type 7 showing a subtitle, an image and two short texts, each drawn either as a
     * rounded label or as an underlined one.
     */
    public class SubCategoryViewHolder extends BaseCategoryViewHolder {
        @BindView(R.id.text_sub_level_category_row_img)
        ImageView img;
        @BindView(R.id.text_sub_level_category_row_title)
        TextView title;
        @BindView(R.id.text_sub_level_category_row_desc_layout)
        LinearLayout descLayout;

        @BindView(R.id.text_round1)
        TextView textRound1;
        @BindView(R.id.layout_underline1)
        LinearLayout layoutUnderline1;
        @BindView(R.id.text_underline1)
        TextView textUnderline1;

        @BindView(R.id.text_round2)
        TextView textRound2;
        @BindView(R.id.layout_underline2)
        LinearLayout layoutUnderline2;
        @BindView(R.id.text_underline2)
        TextView textUnderline2;

        SubCategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this::onClick);

        }

        /**
         * Opens the item's URL with its label; a null or empty URL does nothing after logging.
         */
        private void onClick(View v) {
            if (listener != null) {
                CommonUtils2.logLinkClick("category", categories.get(getAdapterPosition()).getCode());

                CategoryItem item = categories.get(getAdapterPosition());
                // sauceflex links are passed on as they are, without the store prefix
                if (!TextUtils.isEmpty(item.getUrl()) && (item.getUrl().contains("sflex.us") || item.getUrl().contains("player.sauceflex.com"))) {
                    // URLs containing either of these two host strings are passed without
                    // prefixing or normalizing.
                    listener.onItemClick(item.getUrl(), item.getLabel());
                } else if (!TextUtils.isEmpty(item.getUrl())) {
                    // Any other URL is made absolute by prepending the store prefix unless it
                    // already starts with it, then normalized. Example: "event/x" becomes the
                    // prefix followed by "event/x"; a URL already starting with the prefix is kept
                    // as is.
                    listener.onItemClick(CommonUtils2.normalizeSiteUrl(item.getUrl().startsWith("https://www.store.example/kr/") ? item.getUrl() : "https://www.store.example/kr/" + item.getUrl()), item.getLabel());
                }
            }
        }
    }

    @Override
    public BaseCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCategoryViewHolder holder;
        View view;
        // Type 7 always gets the sub-level layout, any type equal to that of the item at index 1
        // gets the category layout, and every other type becomes a header. This reads
        // categories.get(1), so the list must hold at least two entries whenever a non-7 holder is
        // created.
        if (viewType == 7) {
            view = LayoutInflater.from(context).inflate(R.layout.text_sub_level_category_row, parent, false);
            holder = new SubCategoryViewHolder(view);
        } else if (viewType == categories.get(1).getViewType()) {
            view = LayoutInflater.from(context).inflate(R.layout.text_category_row, parent, false);
            holder = new CategoryViewHolder(view);
        } else { // Header
            view = LayoutInflater.from(context).inflate(R.layout.top_text_category_row, parent, false);
            holder = new TopCategoryViewHolder(view);
        }
        return holder;
    }

    /**
     * Holders are recycled, so each branch resets the visibility of its optional views before
     * applying the current item's flags.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseCategoryViewHolder baseHolder, int position) {
        if (baseHolder instanceof TopCategoryViewHolder) {
            TopCategoryViewHolder holder = (TopCategoryViewHolder) baseHolder;
            CategoryItem item = categories.get(position);
            String title = item.getName();
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            holder.expandIcon.setVisibility(View.INVISIBLE);
            holder.newIcon.setVisibility(View.GONE);
            // Top padding of 6 dp, converted to pixels for the display density.
            holder.rootParent.setPadding(0, CommonUtils2.dpToPxInt(context, 6), 0, 0);
            holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);
            holder.title.setText(item.getName());

        } else if (baseHolder instanceof CategoryViewHolder) {

            CategoryViewHolder holder = (CategoryViewHolder) baseHolder;
            CategoryItem item = categories.get(position);
            String title = item.getName();

            // Only the exact string "Y" shows the new marker; null or any other value hides it.
            if (item.getNewFlag() != null && item.getNewFlag().equals("Y")) {
                holder.newIcon.setVisibility(View.VISIBLE);
            } else {
                holder.newIcon.setVisibility(View.GONE);
            }

            // Type code "30" adds a link drawable at the end of the title.
            if (!TextUtils.isEmpty(item.getTypeCode()) && item.getTypeCode().equals("30")) {   //link
                holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_16_midium_link), null);

            }

            /* Badge Flag */

            if (item.getBadgeFlag() != null && item.getBadgeFlag().equals("Y") && (item.getBadgeText() != null && !item.getBadgeText().isEmpty()) && (item.getBadgeColor() != null && !item.getBadgeColor().isEmpty())) { //badge flag
                // The badge shows only when the flag is "Y" and both text and colour are
                // non-empty; otherwise it is hidden.
                holder.textBadge.setVisibility(View.VISIBLE);
                holder.textBadge.setText(item.getBadgeText());
                // Colour keys map to background drawables, and unknown keys fall back to the plain
                // rounded background.
                switch (item.getBadgeColor()) {
                    case "green":
                        holder.textBadge.setBackgroundResource(R.drawable.radius_button_green);
                        break;

                    case "org":
                        holder.textBadge.setBackgroundResource(R.drawable.radius_button_org);
                        break;

                    case "ygrn":
                        holder.textBadge.setBackgroundResource(R.drawable.radius_button_ygrn);
                        break;
                    case "blue":
                        holder.textBadge.setBackgroundResource(R.drawable.radius_button_blue);
                        break;
                    case "sblu":        /*skyblue*/
                        holder.textBadge.setBackgroundResource(R.drawable.radius_button_sblu);
                        break;
                    case "red":
                        holder.textBadge.setBackgroundResource(R.drawable.radius_button_red);
                        break;
                    default:
                        holder.textBadge.setBackgroundResource(R.drawable.radius_button);
                        break;

                }
            } else {
                holder.textBadge.setVisibility(View.GONE);
            }

            // Names containing escaped angle brackets are unescaped and rendered as HTML, so
            // markup in the name takes effect; other names are set as plain text. Example:
            // "&lt;b&gt;Sale&lt;/b&gt;" becomes "<b>Sale</b>" and is shown in bold.
            if (item.getName().indexOf("&lt") > -1) {
                title = item.getName().replace("&lt;", "<");
                title = title.replace("&gt;", ">");
                holder.title.setText(Html.fromHtml(title));
            } else {
                holder.title.setText(title);
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as a colour without the leading '#'.
            if (!TextUtils.isEmpty(item.getTextColor())) {
                holder.title.setTextColor(Color.parseColor(item.getTextColor())); //Text color
            }

            // The font is applied only when the font type is "01", "02" or "03"; a null or other
            // value leaves the title's current typeface.
            Typeface font =
                    ResourcesCompat.getFont(context, R.font.samsung_one_korean_400);

            // Set font type based on item.getFontType()
            if (item.getFontType() != null) {
                if (item.getFontType().equals("01")) {
                    holder.title.setTypeface(font);
                } else if (item.getFontType().equals("02")) {
                    holder.title.setTypeface(font);
                } else if (item.getFontType().equals("03")) {
                    Pattern p = Pattern.compile("^[ㄱ-ㅎ가-힣]+$");
                    if (p.matcher(title).matches()) {
                        holder.title.setTypeface(font);
                    } else {
                        holder.title.setTypeface(font);
                    }
                }
            }

            // Image names are appended to this base to form the full image URL.
            String imageUrl = AppConstants.URL_PREFIX_2 + AppConstants.URL_CATEGORY_IMAGE;

            // Both icon slots start hidden. They become visible only when the image name is set,
            // the visible flag is exactly "Y" and an icon type is given.
            holder.icon.setVisibility(View.GONE);
            holder.getIcon.setVisibility(View.GONE);
            if (item.getImageName() != null && !"N".equals(item.getIconVisibleFlag())) {
                if (item.getIconVisibleFlag() != null && item.getIconVisibleFlag().equals("Y") && item.getIconType() != null) {
                    int dimDpValue;  // 이미지 사이즈 값 및 라운딩 값 설정
                    // GIFs get 5 dp corner rounding and other images 20 dp; the check looks for
                    // ".gif" anywhere in the name, not only at the end.
                    boolean isGIF = item.getImageName().lastIndexOf(".gif") > -1;
                    if (isGIF) {
                        dimDpValue = 5;
                    } else {
                        dimDpValue = 20;
                    }

                    if (!TextUtils.isEmpty(item.getImageName())) {
                        // Icon type "01" reveals the first slot and "02" the second; any other
                        // type leaves both hidden, though both loads still run.
                        if (item.getIconType().equals("01")) {  //아이콘 첫번째 영역
                            holder.icon.setVisibility(View.VISIBLE);
                        } else if (item.getIconType().equals("02")) {
                            holder.getIcon.setVisibility(View.VISIBLE);
                        }

                        // The same image is loaded into both slots. A failed load hides that slot,
                        // and returning false lets Glide continue its normal handling.
                        GlideApp.with(context).load(imageUrl + item.getImageName())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils2.dpToPxInt(context, dimDpValue)))) //앱에서 모서리 라운딩 처리
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        holder.icon.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }) // If not load image, please hidden icon view
                                .into(holder.icon);

                        GlideApp.with(context).load(imageUrl + item.getImageName())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils2.dpToPxInt(context, dimDpValue)))) //앱에서 모서리 라운딩 처리
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        holder.getIcon.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }) // If not load image, please hidden icon view
                                .into(holder.getIcon);

                    } else {
                        holder.icon.setVisibility(View.GONE);
                        holder.getIcon.setVisibility(View.GONE);
                    }
                }
            }

            // Top and bottom lines are gone by default
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);

            if (position == 0) {
                holder.topLine.setVisibility(View.GONE);
            } else if (position + 1 >= categories.size()) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(item.getBorderType()) && item.getBorderType().equalsIgnoreCase("B")) {
                    holder.topLine.setVisibility(View.GONE);
                }
            }

            // Unselected rows show a right arrow; the selected row keeps the space but hides the
            // arrow.
            holder.expandIcon.setImageResource(R.drawable.ic_mn_arrow_right);
            holder.expandIcon.setVisibility(View.VISIBLE);

            // The selected row is bold and marked selected on its item view, so state-based
            // drawables can react.
            if (item.isSelected()) {
                holder.itemView.setSelected(true);
                holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);
                holder.expandIcon.setVisibility(View.INVISIBLE);
            } else {

                // Next to the selected item: show the bottom divider and colour the vertical lines
                if ((position != 0 && categories.get(position - 1).isSelected())
                        || position < categories.size() - 1 && categories.get(position + 1).isSelected()) {
                    // The bounds checks guard both neighbour lookups: position 0 skips the row
                    // above and the last position skips the row below. Example: with item 3
                    // selected, rows 2 and 4 show the bottom divider and get the selected colour
                    // on their vertical lines.
                    holder.bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.sub_category_divider));
                    holder.bottomLine.setVisibility(View.VISIBLE);
                    holder.verticalLineStart.setBackgroundColor(ContextCompat.getColor(context, R.color.sub_category_divider_selected));
                    holder.verticalLineEnd.setBackgroundColor(ContextCompat.getColor(context, R.color.sub_category_divider_selected));
                }

                // Unselected rows clear the selection state and return to normal weight, since a
                // recycled holder may have been bold.
                holder.itemView.setSelected(false);
                holder.title.setTypeface(holder.title.getTypeface(), Typeface.NORMAL);
            }
        } else if (baseHolder instanceof SubCategoryViewHolder) {

            SubCategoryViewHolder holder = (SubCategoryViewHolder) baseHolder;
            CategoryItem item = categories.get(position);

            // Sub-level content shows only when the sub flag is exactly "Y"; otherwise the title,
            // description and image are all hidden.
            if (TextUtils.isEmpty(item.getSubFlag()) || !item.getSubFlag().equals("Y")) {
                holder.title.setVisibility(View.GONE);
                holder.descLayout.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
            } else {

                // Same unescaping as for category names; a null subtitle becomes an empty string
                // in the else branch.
                if (!TextUtils.isEmpty(item.getSubTitle()) && item.getSubTitle().indexOf("&lt") > -1) {
                    String desc = item.getSubTitle().replace("&lt;", "<");
                    desc = desc.replace("&gt;", ">");
                    holder.title.setText(Html.fromHtml(desc));
                } else {
                    String desc = TextUtils.isEmpty(item.getSubTitle()) ? "" : item.getSubTitle();
                    holder.title.setText(desc);
                }

                if (!TextUtils.isEmpty(item.getTextColor())) {
                    holder.title.setTextColor(Color.parseColor(item.getTextColor()));
                }

                /* text 1  */
                holder.textRound1.setText(item.getSubText1());
                holder.textUnderline1.setText(item.getSubText1());

                // Round flag "1" shows the rounded label and hides the underline layout; any other
                // value, null included, does the opposite.
                if (!TextUtils.isEmpty(item.getRound1Flag()) && item.getRound1Flag().equals("1")) {
                    holder.textRound1.setVisibility(View.VISIBLE);
                    holder.layoutUnderline1.setVisibility(View.GONE);
                } else {
                    holder.textRound1.setVisibility(View.GONE);
                    holder.layoutUnderline1.setVisibility(View.VISIBLE);
                }

                // An empty first text hides the rounded label even when the flag asks for it; the
                // underline layout is not affected by this check.
                if (TextUtils.isEmpty(item.getSubText1())) {
                    holder.textRound1.setVisibility(View.GONE);
                }

                /* text 2  */
                holder.textRound2.setText(item.getSubText2());
                holder.textUnderline2.setText(item.getSubText2());

                // Same rules as text 1, applied to the second text and its own flag.
                if (!TextUtils.isEmpty(item.getRound2Flag()) && item.getRound2Flag().equals("1")) {
                    holder.textRound2.setVisibility(View.VISIBLE);
                    holder.layoutUnderline2.setVisibility(View.GONE);
                } else {
                    holder.textRound2.setVisibility(View.GONE);
                    holder.layoutUnderline2.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(item.getSubText2())) {
                    holder.textRound2.setVisibility(View.GONE);
                }

                holder.descLayout.setVisibility(View.VISIBLE);

                /* Sub Image */

                String imageUrl = AppConstants.URL_PREFIX_2 + AppConstants.URL_CATEGORY_IMAGE;

                int dimDpValue;  // 이미지 사이즈 값 및 라운딩 값 설정
                // Unlike the category branch, the GIF check first guards against a null or empty
                // sub image.
                boolean isGIF = !TextUtils.isEmpty(item.getSubImage()) && item.getSubImage().lastIndexOf(".gif") > -1;
                if (isGIF) {
                    dimDpValue = 5;
                } else {
                    dimDpValue = 20;
                }

                if (!TextUtils.isEmpty(item.getSubImage())) {
                    holder.img.setVisibility(View.VISIBLE);
                    GlideApp.with(context).load(imageUrl + item.getSubImage())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils2.dpToPxInt(context, dimDpValue)))) //앱에서 모서리 라운딩 처리
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // A failed load hides the image, and returning false leaves
                                    // Glide's default handling in place.
                                    holder.img.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }) // If not load image, please hidden icon view
                            .into(holder.img);
                } else {
                    holder.img.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in categories.
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own view type drives onCreateViewHolder: 7 gives sub-level rows, the type of
        // the entry at index 1 gives category rows, and anything else gives headers.
        return categories.get(position).getViewType();
    }
}
