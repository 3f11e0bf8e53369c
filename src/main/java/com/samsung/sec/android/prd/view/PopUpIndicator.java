/*
 * Shows a row of fixed-size dots for popup pages and marks the current one by swapping its image
 * to the active drawable. setCount builds the dots and selects index 0. setSelectedIndex then
 * swaps images on the new and previous dots only.
 */
package com.samsung.sec.android.prd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.sec.android.prd.R;

/*
팝업 인디케이터(닷 개수를 나타내는 표시) 관련 클래스
*/
public class PopUpIndicator extends LinearLayout {

    private Context context;

    private ImageView[] dots;   // 닷들
    private int itemMargin = getResources().getDimensionPixelOffset(R.dimen.popup_indicator_margin);  // 도트 간의 간격

    /**
     * Starts at -1 so setCount's first setSelectedIndex(0) is not skipped.
     */
    int selectedIndex = -1; // 선택된 도트 index

    public PopUpIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 도트 개수 세팅
    public void setCount(int count) {
        dots = new ImageView[count];
        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(context);

            LayoutParams params = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.popup_indicator_width),
                    getResources().getDimensionPixelOffset(R.dimen.popup_indicator_height));
            // The margin is applied on both sides, so adjacent dots sit twice itemMargin apart.
            params.leftMargin = params.rightMargin = itemMargin;
            params.gravity = Gravity.CENTER;
            dots[i].setLayoutParams(params);    // 레이아웃 설정 : 간격 적용을 위해
            dots[i].setImageResource(R.drawable.pop_up_indicator);

            dots[i].setTag(dots[i].getId(), false);

            addView(dots[i]);
        }

        setSelectedIndex(0);  // 첫번째 인덱스 선택 처리
    }

    // 선택 인덱스 세팅
    public void setSelectedIndex(int index) {
        // Repeating the current index does nothing, and the dots must already exist from setCount.
        // Example: going from 2 to 0 makes dot 0 active and sets dot 2 back to the normal image.
        if (selectedIndex != index) {
            for (int i = 0; i < dots.length; i++) {
                if (i == index) {
                    dots[i].setImageResource(R.drawable.pop_up_indicator_active);
                } else if (i == selectedIndex) {
                    dots[i].setImageResource(R.drawable.pop_up_indicator);
                }
            }

            selectedIndex = index;
        }
    }

}
