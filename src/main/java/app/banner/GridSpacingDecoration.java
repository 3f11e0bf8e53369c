/*
 * Offsets grid items so that the horizontal gaps between columns add up to spacing while the outer
 * columns stay flush with the edges, and every row after the first gets spacing above it.
 */
package app.banner;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.ItemDecoration for Grid layout
 * Serve to add margins for items
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;
    /**
     * Carries state between getItemOffsets calls: the middle branches read what the previous call
     * left, so results assume that the items of a row are measured in position order.
     */
    private boolean startsRow = false;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int windowWidth = parent.getWidth();
        // Example: width 900, spanCount 3 and spacing 30 give itemWidth 280 and remaining 20,
        // since each cell is 300 wide. Item 0 gets left 0 and right 20, item 1 gets 10 and 10, and
        // item 2 gets 20 and 0. Each item gives up 20, and each gap sums to 30.
        int itemWidth = (windowWidth - (spacing * (spanCount - 1))) / spanCount;
        int remaining = parent.getWidth() / spanCount - itemWidth;

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // No top margin for the first row, spacing above every later row
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        if (position % spanCount == 0) {
            outRect.left = 0;
            outRect.right = remaining;
            startsRow = true;
        } else if ((position + 1) % spanCount == 0) {
            startsRow = false;
            outRect.right = 0;
            outRect.left = remaining;
        } else if (startsRow) {
            startsRow = false;
            outRect.left = spacing - remaining;
            if ((position + 2) % spanCount == 0) {
                outRect.right = spacing - remaining;
            } else {
                outRect.right = spacing / 2;
            }
        } else if ((position + 2) % spanCount == 0) {
            startsRow = false;
            outRect.left = spacing / 2;
            outRect.right = spacing - remaining;
        } else {
            startsRow = false;
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
        outRect.bottom = 0;
    }
}
