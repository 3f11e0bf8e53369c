/*
 * Feeds announcement pages to a ViewPager from a list supplied at construction. instantiateItem
 * inflates a page layout, binds its text views through the inner ViewHolder, fills the main text
 * from the matching Announcement and adds the page to the container. destroyItem removes that same
 * view, and isViewFromObject matches pages by identity because the view itself is the returned
 * key.
 */
package com.samsung.sec.android.prd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.Announcement;

import common.CategoryClickListener;

import java.util.List;

public class AnnouncementBarAdapter extends PagerAdapter {

    private List<Announcement> items;
    private CategoryClickListener listener;
    private Context context;

    public AnnouncementBarAdapter(Context context, List<Announcement> items, CategoryClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public Announcement getItem(int pos) {
        // Returns null for a null or empty list; a non-empty list still needs pos within range.
        if (items != null && items.size() > 0) {
            return items.get(pos);
        }
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps position into the list range, e.g. position 4 with three items reads item 1.
        int posToShow = position % items.size();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.announcement_pager_item, null);
        ViewHolder holder = new ViewHolder(view, posToShow);
        Announcement item = items.get(posToShow);
        holder.announcementBarText.setText(item.getText());
        // Index 0 puts the new page first among the container's children.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    /**
     * Holds the page's two TextViews, filled by ButterKnife in the constructor.
     */
    class ViewHolder {
        @BindView(value = R.id.announcement_bar)
        TextView announcementBarText;
        @BindView(R.id.announcement_bar_detail)
        TextView announcementBarDetail;

        private ViewHolder(View view, int pos) {
            ButterKnife.bind(this, view);
        }
    }
}
