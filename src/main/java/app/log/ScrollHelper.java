/*
 * Wires touch, scroll and click handlers onto a scrolling view. Finger drags call the activity's
 * onScrollRestore or onScrollHide with the drag distance. An up arrow shows once scrolling passes
 * 200 pixels, and the arrow button jumps back to the top. attachScrollListeners branches on
 * NestedScrollView or RecyclerView, and any other view gets no listeners. onScrollDown runs
 * whenever the content moves downward.
 */
package app.log;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;

public class ScrollHelper {

    public static void attachScrollListeners(
            View activeRecycler,
            NativeMainActivity activity,
            View btnScrollUp,
            Runnable onScrollDown
    ) {
        // A one-element array lets the touch lambda keep the last reference position between
        // events of the same view.
        final float[] touchY = {0};

        if (activeRecycler instanceof NestedScrollView) {
            NestedScrollView container = (NestedScrollView) activeRecycler;

            container.setOnTouchListener((v, event) ->
                    handleNestedTouch(touchY, activity, container, v, event));

            container.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) ->
                    handleNestedScroll(onScrollDown, activity, v, x, y, oldX, oldY));

            btnScrollUp.setOnClickListener(v -> scrollNestedToTop(container, v));

        } else if (activeRecycler instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) activeRecycler;

            rv.setOnTouchListener((v, event) ->
                    handleRecyclerTouch(touchY, activity, rv, v, event));

            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Running total of vertical scroll, since RecyclerView reports only deltas. It is
                // reset to 0 whenever the list is at the top.
                private int dy2 = 0;

                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    dy2 += dy;
                    if (!rv.canScrollVertically(-1)) {
                        dy2 = 0;
                    }

                    if (dy > 0) {
                        onScrollDown.run();
                    }

                    // Example: scrolls of 150 then 100 pixels give dy2 = 250, so the arrow shows.
                    // Reaching the top resets it and hides the arrow.
                    activity.setUpArrowVisibility(dy2 <= 200 ? View.GONE : View.VISIBLE);
                }
            });

            btnScrollUp.setOnClickListener(v -> scrollRecyclerToTop(rv, activity, v));
        }
    }

    // ----------------- NestedScrollView -----------------

    private static boolean handleNestedTouch(float[] touchY, NativeMainActivity activity,
                                             NestedScrollView container, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchY[0] = event.getRawY();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double diff = Math.abs(touchY[0] - event.getRawY());

            // A finger moving down the screen (rawY growing) restores. Moving up hides, but only
            // when the content is not already at the top.
            if (touchY[0] < event.getRawY()) {
                activity.onScrollRestore(diff);
            } else if (container.getScrollY() != 0) {
                activity.onScrollHide(diff);
            }

            // The reference point moves only after more than 10 pixels of travel, so small moves
            // add up. For example, two 4-pixel moves report 4, then 8, from the same start.
            if (diff > 10) {
                touchY[0] = event.getRawY();
            }
        }
        // Returning false leaves the event to the view, so normal scrolling still works.
        return false;
    }

    private static void handleNestedScroll(Runnable onScrollDown, NativeMainActivity activity,
                                           NestedScrollView v, int x, int y, int oldX, int oldY) {
        // y is the absolute scroll offset, so the 200-pixel threshold needs no running total here.
        if (y > oldY) {
            onScrollDown.run();
        }
        activity.setUpArrowVisibility(y > 200 ? View.VISIBLE : View.GONE);
    }

    private static void scrollNestedToTop(NestedScrollView container, View ignored) {
        // A zero-velocity fling is issued before scrollTo to halt any fling motion, so the jump to
        // the top holds.
        container.fling(0);
        container.scrollTo(0, 0);
    }

    // ----------------- RecyclerView -----------------

    private static boolean handleRecyclerTouch(float[] touchY, NativeMainActivity activity,
                                               RecyclerView rv, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchY[0] = event.getRawY();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double diff = Math.abs(touchY[0] - event.getRawY());

            if (touchY[0] < event.getRawY()) {
                activity.onScrollRestore(diff);
            } else if (rv.canScrollVertically(-1)) {
                activity.onScrollHide(diff);
            }

            if (diff > 10) {
                touchY[0] = event.getRawY();
            }
        }
        return false;
    }

    private static void scrollRecyclerToTop(RecyclerView rv, NativeMainActivity activity, View ignored) {
        // Any running scroll is stopped first so it cannot carry the list away from position 0.
        // The arrow is then hidden right away.
        rv.stopScroll();
        rv.scrollToPosition(0);
        activity.setUpArrowVisibility(View.GONE);
    }
}
