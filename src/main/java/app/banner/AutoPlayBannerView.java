/*
 * Runs a paged banner carousel that advances on its own until the user pauses it. setItems must
 * run first: it wires the adapter, the play and pause buttons and a page-change callback, then
 * starts the first cycle. Pages whose item has no thumbnail advance on a 3500 ms timer posted to
 * one shared Handler. Pages with a thumbnail wait for the adapter to report through
 * onPlaybackEnded. Pager positions are virtual and are reduced modulo the list size to pick an
 * item.
 */
package app.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayComponent;

import adapter.BannerAdapter3;

import app.ui.binding.MainKeyVisualBinding;

import java.util.List;

public class AutoPlayBannerView extends LinearLayout implements BannerAdapter3.OnPlaybackEndListener {
    MainKeyVisualBinding binding;
    BannerAdapter3 pagerAdapter;
    Handler handler;
    List<DisplayBanner> items;
    boolean autoPlay = true;
    /**
     * -1 means setItems has not run yet, and advancePage does nothing until it has.
     */
    int itemCount = -1;
    private Context context;
    /**
     * Read once at construction, so later changes to the accessibility setting are not picked up.
     */
    boolean accessibilityEnabled = false;
    public AutoPlayBannerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with attachToRoot false, so the root is added to this layout explicitly below.
        binding = MainKeyVisualBinding.inflate(LayoutInflater.from(context), this, false);

        handler = new Handler();

        addView(binding.getRoot());

        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null) 
            accessibilityEnabled = am.isEnabled();
    }

    private void onPauseClicked(View view) {
        setAutoPlay(false);
    }

    private void onPlayClicked(View view) {
        setAutoPlay(true);
    }

    private void advancePage() {
        if (itemCount == -1) return;
        // When the pager sits at Integer.MAX_VALUE, it jumps without animation to the page near
        // the midpoint whose index is a multiple of the list size, which shows item 0. With 4
        // items, 1073741823 % 4 is 3, giving 1073741820, and 1073741820 % 4 is 0.
        int actualPosition = 1073741823 - 1073741823 % items.size();
        if (binding.vpMainBanners.getCurrentItem() == Integer.MAX_VALUE) {
            binding.vpMainBanners.setCurrentItem(actualPosition, false);
        } else {
            // An animated step to the next virtual page, which onPageSelected maps back to a list
            // index.
            binding.vpMainBanners.setCurrentItem(binding.vpMainBanners.getCurrentItem() + 1);
        }
    }

    private void resumePlayback() {
        if (!autoPlay) {
            return;
        }
        handler.removeMessages(0);
        // Video items are advanced via onPlaybackEnded() when their playback ends;
        // image items are advanced on a timer.
        if (pagerAdapter.getItem(binding.vpMainBanners.getCurrentItem()).hasThumbnail()) {
            int currentItem = binding.vpMainBanners.getCurrentItem();
            RecyclerView recyclerView = (RecyclerView) binding.vpMainBanners.getChildAt(0);
            BannerAdapter3.BannerViewHolder viewHolder = (BannerAdapter3.BannerViewHolder) recyclerView.findViewHolderForAdapterPosition(currentItem);
            // 4: playback ended
            if (viewHolder.getPlayer().getPlaybackState() == 4) {
                // The video has already finished, so the page advances at once instead of waiting
                // for an end callback.
                handler.post(autoScrollTask);
            } else {
                // Otherwise the video resumes, and its end calls onPlaybackEnded, which schedules
                // the next page.
                viewHolder.getPlayer().play();
            }
        } else {
            handler.postDelayed(autoScrollTask, 3500);
        }
    }

    /**
     * Unlike resumePlayback, this never touches the player, because after a page settles the
     * adapter's scheduleAutoPlay has already handled the video side.
     */
    private void scheduleNextPage() {
        if (!autoPlay) {
            return;
        }
        handler.removeMessages(0);
        // Same as resumePlayback(): only auto-advance images.
        // Video items are advanced via onPlaybackEnded() when their playback ends.
        if (pagerAdapter.getItem(binding.vpMainBanners.getCurrentItem()).hasThumbnail()) {
            return;
        } else {
            handler.postDelayed(autoScrollTask, 3500);
        }
    }

    Runnable autoScrollTask = () -> advancePage();

    private void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            resumePlayback();
            binding.pauseButton.setVisibility(VISIBLE);
            binding.playButton.setVisibility(GONE);
        } else {
            // Only the pending advance is cancelled here, and videos are not paused.
            handler.removeMessages(0);
            binding.pauseButton.setVisibility(GONE);
            binding.playButton.setVisibility(VISIBLE);
        }
    }

    /*
        Event when a video is ended
     */
    @Override
    public void onPlaybackEnded(int position) {
        // Ends reported for a page other than the visible one are ignored, as are ends that arrive
        // while autoplay is off.
        if  (position != binding.vpMainBanners.getCurrentItem() || !autoPlay) {
            return;
        } 
        handler.removeMessages(0);
        // A finished video waits the same 3500 ms as an image before the page moves on.
        handler.postDelayed(autoScrollTask, 3500);
    }

    /*
        Load all banner data to view
     */

    public void setItems(DisplayComponent data) {
        items = data.getAppBannerList();
        itemCount = items.size();
        pagerAdapter = new BannerAdapter3(context, binding.vpMainBanners, items);
        pagerAdapter.setPlaybackEndListener(this);
        binding.vpMainBanners.setAdapter(pagerAdapter);
        if (accessibilityEnabled) 
            setAutoPlay(false);
        binding.pauseButton.setOnClickListener(this::onPauseClicked);
        binding.playButton.setOnClickListener(this::onPlayClicked);

        binding.vpMainBanners.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                switch (state) {
                    // Once a scroll settles, the adapter restarts playback for the new page and
                    // the timer is rearmed for images.
                    case ViewPager2.SCROLL_STATE_IDLE:
                        pagerAdapter.scheduleAutoPlay();
                        scheduleNextPage();
                        break;
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        // A user drag cancels the pending advance and pauses every video, so
                        // neither can move the page during the drag.
                        handler.removeMessages(0);
                        pagerAdapter.pauseAll();
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Maps the virtual position to a list index: with 4 items, 1073741821 becomes
                // index 1.
                int actualPosition = position % items.size();
                // With a single item the indicator is hidden, so the colors are left unchanged.
                if (itemCount <= 1) 
                    return;
                DisplayBanner item = items.get(actualPosition);
                binding.bannerIndicator.setSelectedIndex(actualPosition);
                int color;
                try {
                    color = Color.parseColor(item.getTextColor());
                } catch (Exception exception) {
                    // A text color that is missing or cannot be parsed falls back to black.
                    color = Color.parseColor("#000000");
                }
                // Tint indicator and buttons with the item's text color
                binding.bannerIndicator.setIndicatorColor(color);
                binding.pauseButton.setColorFilter(color);
                binding.playButton.setColorFilter(color);
            }
            
            
        });
        if (items.size() > 1) {
            binding.indicatorLayout.setVisibility(VISIBLE);
            binding.bannerIndicator.setCount(items.size());
            if (!accessibilityEnabled) {
                // The carousel starts near the middle of the virtual range, on an item-0 page,
                // which leaves room to page in both directions. The same arithmetic is used in
                // advancePage.
                int actualPosition = 1073741823 - 1073741823 % items.size();
                binding.vpMainBanners.setCurrentItem(actualPosition, false);
            } else {
                // With accessibility on, the carousel starts at the first real page instead.
                binding.vpMainBanners.setCurrentItem(0, false);
            }
        } else {
            binding.indicatorLayout.setVisibility(GONE);
        }
        // Starts the first cycle for the initial page without waiting for a scroll event.
        pagerAdapter.scheduleAutoPlay();
        scheduleNextPage();
    }

    public void release() {
        // Call this when the view is discarded: it drops any pending advance and lets the adapter
        // release what it holds.
        handler.removeCallbacks(autoScrollTask);
        pagerAdapter.releaseAll();
    }
}
