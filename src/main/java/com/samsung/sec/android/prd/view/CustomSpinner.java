/*
 * Tracks whether the spinner's list is open and reports opening and closing to a single listener,
 * which FooterView uses to rotate arrow images. A click marks it open before the popup shows. When
 * the window regains focus while the spinner is still marked open, the flag is cleared and the
 * listener is told it closed.
 */
package com.samsung.sec.android.prd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

/*
스피너가 클릭될 때 이미지를 회전시키기 위해 Spinner 확장한 클래스
*/
public class CustomSpinner extends AppCompatSpinner {
    private boolean opened = false;
    private SpinnerEventsListener listener;

    public CustomSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void dismiss() {
        opened = false;
        if (listener != null) {
            listener.onClosed(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Checking opened keeps ordinary focus gains from firing onClosed; only focus returning
        // while marked open counts as a close.
        if (isOpened() && hasFocus) {
            dismiss();
        }
    }

    @Override
    public boolean performClick() {
        // Set before super.performClick so the listener sees the open state before the popup
        // appears.
        opened = true;
        if (listener != null) {
            listener.onOpened(this);
        }

        return super.performClick();
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
        this.listener = onSpinnerEventsListener;
    }

    // Spinner 이벤트 인터페이스
    public interface SpinnerEventsListener {
        void onOpened(Spinner spin);
        void onClosed(Spinner spin);
    }
}
