/*
 * Supplies the rows of a RecyclerView list of drawer categories from a list of CategoryItem
 * values, styling each row's title, icon, divider lines and selection colours from the item and
 * its neighbours. onCreateViewHolder inflates a row layout chosen by view type, onBindViewHolder
 * fills it, and each TopCategoryViewHolder turns a click into a call on the CategoryClickListener
 * with a link, the item with its children, or the title itself. The sub-category path builds its
 * content in code from the subCategories list into a LinearLayout, setting deeper entries side by
 * side, two per line, with matching click handling.
 */
package com.samsung.sec.android.prd.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.CategoryItem;
import app.log.CommonUtils2;

import common.CategoryClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Adapter positions map directly to indices in categories, and every bind and click reads that
 * list at the position in question.
 */
public class TopLevelCategoryAdapter extends RecyclerView.Adapter<TopLevelCategoryAdapter.CategoryViewHolder> {

    private Context context;
    /**
     * Held by reference as passed to the constructor, not copied, so the caller's list and this
     * adapter see the same items.
     */
    private List<CategoryItem> categories;
    /**
     * Read only by the sub-category branch of onBindViewHolder and its click handlers, which index
     * it with positions captured at bind time.
     */
    private List<CategoryItem> subCategories;

    /**
     * Receives every navigation request made from the rows.
     */
    private CategoryClickListener listener;

    public TopLevelCategoryAdapter(Context context, List<CategoryItem> categories, CategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Reports every position as a top-category row, so onCreateViewHolder inflates
     * top_level_category_row for each item.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_TOP_CATEGORY;
    }

    /**
     * View-type codes matched in onCreateViewHolder; any other value falls through to the divider
     * layout.
     */
    static final int TYPE_TOP_CATEGORY = 0;
    static final int TYPE_SUB_CATEGORY = 1;

    /**
     * Dispatches on the holder's runtime class rather than on the view type: a top row is filled
     * from categories.get(position), a sub-category row rebuilds its expanded panel, and any other
     * holder is left as is.
     */
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        if (holder instanceof TopLevelCategoryAdapter.TopCategoryViewHolder) {
            TopLevelCategoryAdapter.TopCategoryViewHolder topCategoryViewHolder = (TopLevelCategoryAdapter.TopCategoryViewHolder) holder;
            CategoryItem item = categories.get(position);
            String removedTitle = item.getTitle();

            // Only the escaped brackets &lt; and &gt; are restored before Html.fromHtml parses the
            // markup; for example "A &lt;b&gt;B&lt;/b&gt;" becomes "A <b>B</b>" and shows B in
            // bold, while a title without "&lt" is set as plain text.
            if (item.getTitle().indexOf("&lt") > -1) {
                removedTitle = item.getTitle().replace("&lt;", "<").replace("&gt;", ">");
                topCategoryViewHolder.title.setText(Html.fromHtml(removedTitle));
            } else {
                topCategoryViewHolder.title.setText(item.getTitle());
            }
            // One font is loaded per bind and applied by the font-weight branches below; when
            // getFontWeight is null or matches none of "01", "02" and "03", setTypeface is not
            // called, so the title keeps the typeface the view already had.
            Typeface typeface = ResourcesCompat.getFont(context, R.font.samsung_one_korean_400);

            if( item.getFontWeight() != null ) {
                if (item.getFontWeight().equals("01")) {
                    topCategoryViewHolder.title.setTypeface(typeface);
                } else if (item.getFontWeight().equals("02")) {
                    topCategoryViewHolder.title.setTypeface(typeface);
                } else if (item.getFontWeight().equals("03")) {
                    if (Pattern.compile("^[ㄱ-ㅎ가-힣]+$").matcher(removedTitle).matches()) {
                        topCategoryViewHolder.title.setTypeface(typeface);
                    } else {
                        topCategoryViewHolder.title.setTypeface(typeface);
                    }
                }
            }

            // The isEmpty check guards against a null menu type before equals is called, and only
            // the value "30" places the link drawable at the end of the title.
            if (!TextUtils.isEmpty(item.getMenuType())) {
                if ( item.getMenuType().equals("30") ) {
                    topCategoryViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_16_midium_link), null);
                }
            }

            // Both divider lines start hidden on every bind, so a recycled row does not carry
            // lines over from the item it showed before; only the neighbour-selection case further
            // down makes bottomLine visible again.
            topCategoryViewHolder.topLine.setVisibility(View.GONE);
            topCategoryViewHolder.bottomLine.setVisibility(View.GONE);

            // The first row, or the second row when both it and the first are level 1, counts as
            // the head of the list; other rows are split into the last row and rows whose line
            // type is "B", compared without regard to case.
            if (position == 0 || (position == 1 && item.getLevel() == 1 && categories.get(0).getLevel() == 1) ) {
                topCategoryViewHolder.topLine.setVisibility(View.GONE);
            } else {
                if (position + 1 >= categories.size()) {
                    topCategoryViewHolder.bottomLine.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(item.getLineType())
                            && item.getLineType().equalsIgnoreCase("B")) {
                        topCategoryViewHolder.topLine.setVisibility(View.GONE);
                    }
                }
            }

            // The arrow is reset on every bind and later hidden for a selected row, where
            // INVISIBLE keeps the space it takes in the layout.
            topCategoryViewHolder.expandIcon.setImageResource(R.drawable.ic_mn_arrow_right);
            topCategoryViewHolder.expandIcon.setVisibility(View.VISIBLE);

            // setSelected also updates the row's selected state for any state-dependent drawables,
            // alongside the explicit background colour.
            if (item.isSelected()) {
                topCategoryViewHolder.itemView.setSelected(true);
                topCategoryViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.drawer_category_selected));
                topCategoryViewHolder.expandIcon.setVisibility(View.INVISIBLE);
            } else {
                // A level-1 row directly above or below a selected level-1 row shows its bottom
                // line in the divider colour and recolours both vertical lines; the checks
                // position != 0 and position < size - 1 keep get(position - 1) and get(position +
                // 1) inside the list. For example, with levels [1, 1, 1] and row 1 selected, rows
                // 0 and 2 both take this branch.
                if ((position != 0 && categories.get(position - 1).isSelected() && item.getLevel() == 1 && categories.get(position - 1).getLevel() == 1) ||
                        (position < categories.size() - 1 && categories.get(position + 1).isSelected() && item.getLevel() == 1 && categories.get(position + 1).getLevel() == 1)) {
                    topCategoryViewHolder.bottomLine.setBackgroundColor(ContextCompat.getColor(context,R.color.sub_category_divider));
                    topCategoryViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    topCategoryViewHolder.verticalLineStart.setBackgroundColor(ContextCompat.getColor(context,R.color.sub_category_divider_selected));
                    topCategoryViewHolder.verticalLineEnd.setBackgroundColor(ContextCompat.getColor(context,R.color.sub_category_divider_selected));
                }

                // The unselected state and background are applied after the neighbour styling,
                // whether or not that styling ran.
                topCategoryViewHolder.itemView.setSelected(false);
                topCategoryViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.drawer_category_unselected));
            }
        } else if (holder instanceof TopLevelCategoryAdapter.SubCategoryViewHolder) {
            SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) holder;


            // The panel is rebuilt only while the category at this position is selected, and
            // removeAllViews first drops the views from an earlier bind so entries do not pile up
            // on each rebind.
            if(categories.get(position).isSelected()) {
                subCategoryViewHolder.expandedCategoryView.removeAllViews();
                // Walks subCategories in order: a depth-2 entry becomes a full-width heading, any
                // other depth becomes a horizontal row, and pairing two entries in one row moves i
                // forward an extra step inside the loop.
                for (int i = 0; i < subCategories.size(); i++) {
                    if (subCategories.get(i).getDepth() == 2) {
                        //depth == 2 일때
                        TextView textViewSubCategory1 = new TextView(context);

                        // Every heading except one at index 0 is preceded by the depth-2 divider,
                        // so the panel never opens with that divider.
                        if (i != 0) {
                            View divider = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sub_category_2depth_divider, null);
                            subCategoryViewHolder.expandedCategoryView.addView(divider);
                        }

                        // The left and bottom margins both come from sub_category_left_margin, and
                        // the minimum height keeps short headings at least sub_category_height
                        // tall.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.sub_category_left_margin);
                        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.sub_category_left_margin);

                        textViewSubCategory1.setLayoutParams(params);
                        textViewSubCategory1.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.sub_category_height));
                        textViewSubCategory1.setElegantTextHeight(true);

                        String removedTitle = subCategories.get(i).getTitle();
                        //Title UI Update
                        if (subCategories.get(i).getTitle().indexOf("&lt") > -1) {
                            removedTitle = subCategories.get(i).getTitle().replace("&lt;", "<").replace("&gt;", ">");
                            textViewSubCategory1.setText(Html.fromHtml(removedTitle));
                        } else {
                            textViewSubCategory1.setText(removedTitle);
                        }
                        textViewSubCategory1.setTextColor(ContextCompat.getColor(context, R.color.drawer_subcategory_level_2));
                        // From API 26 the font resource and a 13sp size are set directly; older
                        // versions use the DrawerMenu_SubCategoryTitle style, through the
                        // context-taking setTextAppearance below API 23, where the single-argument
                        // form does not exist.
                        int sdkVersion = Build.VERSION.SDK_INT;
                        if(sdkVersion >= Build.VERSION_CODES.O){
                            textViewSubCategory1.setTypeface(ResourcesCompat.getFont(context, R.font.samsung_one_korean_700));
                            textViewSubCategory1.setTextSize(13f);
                        } else {
                            if(sdkVersion < Build.VERSION_CODES.M) {
                                textViewSubCategory1.setTextAppearance(context, R.style.DrawerMenu_SubCategoryTitle);
                            } else {
                                textViewSubCategory1.setTextAppearance(R.style.DrawerMenu_SubCategoryTitle);
                            }
                        }

                        subCategoryViewHolder.expandedCategoryView.addView(textViewSubCategory1);
                        // The index is copied into an effectively final local so the click
                        // listener can capture it; the listener reads subCategories when clicked,
                        // not at bind time.
                        int finalI1 = i;

                        // Only headings with a non-null, non-empty link get the " > " suffix, a
                        // tag and a click listener. The text is set again so the suffix follows
                        // the same HTML or plain path, for example "TV" with a link shows "TV > ".
                        if(subCategories.get(i).getLink() != null && !"".equals(subCategories.get(i).getLink()) ) {
                            if (removedTitle.indexOf("<") > -1) {
                                textViewSubCategory1.setText(Html.fromHtml(removedTitle + " > "));
                            } else {
                                textViewSubCategory1.setText(removedTitle + " > ");
                            }
                            // The link travels in the view tag, and onClick reads it back from the
                            // clicked view rather than from the list.
                            textViewSubCategory1.setTag(subCategories.get(i).getLink());
                            textViewSubCategory1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    CommonUtils2.logLinkClick("category", subCategories.get(finalI1).getLogName());

                                    listener.onCategoryClick(CommonUtils2.normalizeSiteUrl((String) view.getTag()));
                                }
                            });
                        }
                    } else {
                        //depth != 2 일때

                        LinearLayout linearLayoutSub = new LinearLayout(context);
                        // Children weighted 1 each against a weight sum of 2 get half the width
                        // each, and a row holding one entry still gives it only half.
                        linearLayoutSub.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayoutSub.setWeightSum(2f);

                        // Each entry is an inflated layout holding a title TextView and an
                        // ImageButton; divider here names that whole entry, not a separator line.
                        View divider = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sub_category_3depth_divider, null);
                        TextView textViewSubCategory2 = divider.findViewById(R.id.sub_category_3depth_divider_tv);
                        ImageButton subBtn = divider.findViewById(R.id.sub_category_3depth_divider_btn);

                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

                        // An entry without a display value is GONE and takes no space, while a
                        // second entry in the same row still takes only half the width because the
                        // weight sum stays 2.
                        if (TextUtils.isEmpty(subCategories.get(i).getDisplayValue())) {
                            divider.setVisibility(View.GONE);
                        }

                        divider.setLayoutParams(params);

                        textViewSubCategory2.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.sub_category_height));
                        final String[] removedTitle = {subCategories.get(i).getTitle()};
                        // Title UI Update
                        if(subCategories.get(i).getTitle() != null) {
                            if (subCategories.get(i).getTitle().indexOf("&lt") > -1) {
                                removedTitle[0] = subCategories.get(i).getTitle().replace("&lt;", "<").replace("&gt;", ">");
                                textViewSubCategory2.setText(Html.fromHtml(removedTitle[0]));
                            } else {
                                textViewSubCategory2.setText(removedTitle[0]);
                            }
                        }


                        textViewSubCategory2.setTextColor(ContextCompat.getColor(context, R.color.drawer_subcategory_level_3));
                        textViewSubCategory2.setTag(subCategories.get(i).getLink());


                        // The line count is only known once the text has been laid out, so the
                        // check is posted to the view's message queue. A title wrapping to two or
                        // more lines gets the larger bottom margin. The margin is written into the
                        // same params object, and setLayoutParams is called again so the layout
                        // picks up the change.
                        textViewSubCategory2.post( new Runnable() {
                            @Override
                            public void run() {
                                if(textViewSubCategory2.getLineCount() >= 2){
                                    params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.sub_category_bottom_margin);
                                    divider.setLayoutParams(params);
                                }else{
                                    divider.setLayoutParams(params);
                                }
                            }
                        });


                        // With a non-empty link, the side button shows only for links containing
                        // "/sec/business/" and then carries that link as its tag; otherwise
                        // INVISIBLE hides it but keeps its space. With an empty link the button
                        // keeps the visibility from its layout and gets no tag.
                        if (!TextUtils.isEmpty(subCategories.get(i).getLink())) {
                            if (subCategories.get(i).getLink().contains("/sec/business/")) {
                                subBtn.setVisibility(View.VISIBLE);
                                subBtn.setTag(subCategories.get(i).getLink());
                            } else {
                                subBtn.setVisibility(View.INVISIBLE);
                            }
                        }

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            textViewSubCategory2.setTypeface(ResourcesCompat.getFont(context, R.font.samsung_one_korean_400));
                            textViewSubCategory2.setTextSize(14f);
                        } else {
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                textViewSubCategory2.setTextAppearance(context, R.style.DrawerMenu_SubCategoryContents);
                            } else {
                                textViewSubCategory2.setTextAppearance(R.style.DrawerMenu_SubCategoryContents);
                            }
                        }

                        // The title and the button of an entry share this index, log the same log
                        // name and each pass the link from its own tag, normalised, to the
                        // listener.
                        int finalI = i;
                        textViewSubCategory2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils2.logLinkClick("category", subCategories.get(finalI).getLogName());

                                listener.onCategoryClick(CommonUtils2.normalizeSiteUrl((String) view.getTag()));
                            }
                        });

                        subBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils2.logLinkClick("category", subCategories.get(finalI).getLogName());

                                listener.onCategoryClick(CommonUtils2.normalizeSiteUrl((String) view.getTag()));
                            }
                        });

                        linearLayoutSub.addView(divider);
                        // When the following entry is deeper than 2, it fills the second half of
                        // this row with the same styling and handlers; otherwise the row holds one
                        // entry. For example, depths [2, 3, 3, 3] give a heading, a row with
                        // entries 1 and 2, and then a row with entry 3 alone.
                        if(i + 1 < subCategories.size()){
                            if (subCategories.get(i + 1).getDepth() > 2) {
                                View divider2 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sub_category_3depth_divider, null);
                                TextView textViewSubCategory3 = divider2.findViewById(R.id.sub_category_3depth_divider_tv);
                                ImageButton subBtn2 = divider2.findViewById(R.id.sub_category_3depth_divider_btn);

                                final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                                divider2.setLayoutParams(params2);

                                textViewSubCategory3.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.sub_category_height));
                                String removedTitle2 = subCategories.get(i + 1).getTitle();
                                //Title UI Update
                                if (subCategories.get(i + 1).getTitle().indexOf("&lt") > -1) {
                                    removedTitle2 = subCategories.get(i + 1).getTitle().replace("&lt;", "<").replace("&gt;", ">");
                                    textViewSubCategory3.setText(Html.fromHtml(removedTitle2));
                                } else {
                                    textViewSubCategory3.setText(removedTitle2);
                                }

                                textViewSubCategory3.setTextColor(ContextCompat.getColor(context, R.color.drawer_subcategory_level_3));
                                textViewSubCategory3.setTag(subCategories.get(i + 1).getLink());


                                textViewSubCategory3.post( new Runnable() {
                                    @Override
                                    public void run() {
                                        if(textViewSubCategory3.getLineCount() >= 2){
                                            params2.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.sub_category_bottom_margin);
                                            divider2.setLayoutParams(params2);
                                        }else{
                                            divider2.setLayoutParams(params2);
                                        }
                                    }
                                });


                                if (!TextUtils.isEmpty(subCategories.get(i + 1).getLink())) {
                                    if (subCategories.get(i + 1).getLink().contains("/sec/business/")) {
                                        subBtn2.setVisibility(View.VISIBLE);
                                        subBtn2.setTag(subCategories.get(i + 1).getLink());
                                    } else {
                                        subBtn2.setVisibility(View.INVISIBLE);
                                    }
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                    textViewSubCategory3.setTypeface(ResourcesCompat.getFont(context, R.font.samsung_one_korean_400));
                                    textViewSubCategory3.setTextSize(14f);
                                } else {
                                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                        textViewSubCategory3.setTextAppearance(context, R.style.DrawerMenu_SubCategoryContents);
                                    } else {
                                        textViewSubCategory3.setTextAppearance(R.style.DrawerMenu_SubCategoryContents);
                                    }
                                }
                                // The index of the first entry is captured, so these handlers read
                                // entry finalI3 + 1, the one shown in this second slot.
                                final int finalI3 = i;
                                textViewSubCategory3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CommonUtils2.logLinkClick("category", subCategories.get(finalI3 + 1).getLogName());
                                        listener.onCategoryClick(CommonUtils2.normalizeSiteUrl((String) view.getTag()));
                                    }
                                });

                                subBtn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CommonUtils2.logLinkClick("category", subCategories.get(finalI3 + 1).getLogName());
                                        listener.onCategoryClick(CommonUtils2.normalizeSiteUrl((String) view.getTag()));
                                    }
                                });

                                linearLayoutSub.addView(divider2);
                                // This step, together with the loop's own increment, moves i past
                                // both paired entries so the second one is not drawn again.
                                i = i + 1;
                            }
                        }
                        subCategoryViewHolder.expandedCategoryView.addView(linearLayoutSub);
                    }
                }
                subCategoryViewHolder.expandedCategoryView.setVisibility(View.VISIBLE);
            }else{
                // GONE removes the panel's height while the category is unselected; its old
                // children stay until the next selected bind clears them.
                subCategoryViewHolder.expandedCategoryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Common base that lets the adapter hold all three holder kinds; being an inner class, each
     * holder keeps a reference to this adapter and reads its fields.
     */
    public abstract class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inflating into parent with attachToRoot false gives the row the parent's layout params while
     * RecyclerView does the attaching.
     */
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP_CATEGORY) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.top_level_category_row, parent, false);
            return new TopLevelCategoryAdapter.TopCategoryViewHolder(itemView);
        } else if (viewType == TYPE_SUB_CATEGORY) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.sub_level_category_row, parent, false);
            return new TopLevelCategoryAdapter.SubCategoryViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.top_category_divider, parent, false);
            return new TopLevelCategoryAdapter.DividerViewHolder(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of categories only; entries in subCategories never add
        // rows.
        return categories.size();
    }

    public class TopCategoryViewHolder extends CategoryViewHolder {
        @BindView(R.id.icon)
        ImageView icon;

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

        /**
         * ButterKnife.bind fills the annotated view fields before the click listener goes on the
         * whole row.
         */
        TopCategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::handleClick);
        }

        /**
         * Resolves the click at the holder's current adapter position and picks one callback: the
         * title when it equals the sec_apps string, the item together with its children when it
         * has no link, and otherwise the normalised link with the item's menu type. Nothing
         * happens while listener is null, not even the log call.
         */
        private void handleClick(View v) {
            if (listener != null) {
                CommonUtils2.logLinkClick("category", categories.get(getAdapterPosition()).getLogName());


                if (categories.get(getAdapterPosition()).getTitle().equals(context.getString(R.string.sec_apps))) {
                    listener.onCategoryClick(categories.get(getAdapterPosition()).getTitle());
                } else {
                    if (TextUtils.isEmpty(categories.get(getAdapterPosition()).getLink())) {
                        // A new list is built with the tapped item first and its children after
                        // it, for example parent P with children C1 and C2 gives [P, C1, C2], so
                        // the item's own child list is not changed.
                        List<CategoryItem> subCategories = new ArrayList<>();
                        subCategories.addAll(categories.get(getAdapterPosition()).getChildren());
                        subCategories.add(0, categories.get(getAdapterPosition()));
                        listener.onSubCategoryOpen(subCategories);
                    } else {
                        String link = categories.get(getAdapterPosition()).getLink();
                        if (!TextUtils.isEmpty(link)) {
                            listener.onLinkClick(CommonUtils2.normalizeSiteUrl(link), categories.get(getAdapterPosition()).getMenuType());
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds only the container that the sub-category branch of onBindViewHolder clears and refills
     * with views built in code on each bind.
     */
    public class SubCategoryViewHolder extends CategoryViewHolder{



        @BindView(R.id.expanded_sub_category_view)
        LinearLayout expandedCategoryView;

        SubCategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Row for the divider layout; it binds no fields and takes no clicks, and onBindViewHolder
     * leaves it unchanged because neither of its instanceof branches matches.
     */
    public class DividerViewHolder extends CategoryViewHolder{

        DividerViewHolder(View itemView) {
            super(itemView);
        }

    }
}
