/*
 * Watches touches on a RecyclerView and reports the adapter position of a tapped item through
 * IntCallback. A GestureDetector decides what counts as a single tap. The wrapping view's scroll
 * offset is saved on ACTION_DOWN, so a touch that ends after that view has scrolled is not
 * reported. The listener never intercepts, so the items' own touch handling still runs.
 */
package app.log;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.IntCallback;

/**
 * 목록 항목 탭을 감지해 위치를 알려준다. 감싼 스크롤 뷰가 움직이는 중의 터치는 탭으로 보지 않는다.
 * 항목 자체의 클릭 처리는 그대로 둔다.
 */
public class RecyclerHelper {

    public static void attachItemClickListener(View scrollView, RecyclerView recyclerView, IntCallback callback) {
        // Because onSingleTapUp returns true, detector.onTouchEvent returns true on the up event
        // of a tap.
        GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        // A single-element array, so the anonymous listener can update the saved offset.
        final int[] scrollAtDown = new int[1];

        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN && scrollView != null) {
                    scrollAtDown[0] = scrollView.getScrollY();
                }
                // A null scrollView skips the scroll comparison, so every detected tap counts.
                if (detector.onTouchEvent(e) && (scrollView == null || scrollView.getScrollY() == scrollAtDown[0])) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // Nothing is reported when no child is under the touch point or the child has
                    // no adapter position.
                    int position = child != null ? rv.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
                    if (position != RecyclerView.NO_POSITION) {
                        callback.onValue(position);
                    }
                }
                // Returning false leaves the event with the RecyclerView and its children.
                return false;
            }
        });
    }

    public static void trackItemClicks(View scrollView, RecyclerView recyclerView, IntCallback callback) {
        // Each call adds another listener, so calling this or attachItemClickListener more than
        // once on a list reports each tap once per call.
        attachItemClickListener(scrollView, recyclerView, callback);
    }
}
