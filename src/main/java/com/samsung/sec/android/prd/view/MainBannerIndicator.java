/*
 * Draws a row of dot images that mark which banner page is shown, with the current dot at full
 * opacity and the rest at 0.2. setCount must run first to build the dots, and it selects index 0.
 * setSelectedIndex then fades the new dot in and the old one out with AlphaAnimation, and
 * selectedIndex holds the current position.
 */
package com.samsung.sec.android.prd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.sec.android.prd.R;

public class MainBannerIndicator extends LinearLayout {

    private Context context;

    private ImageView[] dots; // 도트 목록
    /**
     * Read when setCount builds the dots, so setItemMargin only affects dots created by a later
     * setCount.
     */
    private int itemMargin = getResources().getDimensionPixelOffset(R.dimen.main_banner_indicator_right_margin);  // 도트 간의 간격
    private int animDuration = 250; //fade 시간

    /**
     * Starts at -1 so the first setSelectedIndex(0) from setCount is not skipped as unchanged.
     */
    int selectedIndex = -1; // 선택된 도트 index

    public MainBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // 도트 개수 세팅
    public void setCount(int count) {
        dots = new ImageView[count];
        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(context);

            // Zero width with weight 1 shares the row width equally among the dots.
            LayoutParams params = new LayoutParams(0, getResources().getDimensionPixelOffset(R.dimen.main_banner_indicator_height));
            params.weight = 1;
            params.rightMargin = itemMargin;
            params.gravity = Gravity.CENTER;

            dots[i].setLayoutParams(params);    // 레이아웃 설정
            dots[i].setImageResource(R.drawable.indicator_main_banner);

            // A flag stored under the view's id key, false until fadeView sets it to true.
            dots[i].setTag(dots[i].getId(), false); // 애니메이션 적용 여부

            if (i != 0) {
                dots[i].setAlpha(0.2f); // 첫번째 도트 제외하고 fade
            }

            addView(dots[i]);
        }

        setSelectedIndex(0);  // 첫번째 인덱스 선택 처리
    }

    // 선택 인덱스 세팅
    public void setSelectedIndex(int index) {
        // Example: moving from 1 to 3 fades dot 3 from 0.2 to 1 and dot 1 from 1 to 0.2, and
        // leaves the other dots alone. An index with no dot only fades the old one out. View alpha
        // is set to 1 first because an AlphaAnimation's value is applied on top of the view's own
        // alpha.
        if (selectedIndex != index) {
            for (int i = 0; i < dots.length; i++) {
                if (i == index) {
                    dots[i].setAlpha(1f);

                    fadeView(dots[i], 0.2f, 1f);
                } else if (i == selectedIndex) {
                    dots[i].setAlpha(1f);

                    fadeView(dots[i], 1f, 0.2f);
                }
            }
            selectedIndex = index;
        }
    }

    // 페이드
    public void fadeView(View view, float startAlpha, float endAlpha) {
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
        // fillAfter keeps the end alpha once the animation finishes, since the view's own alpha
        // stays at 1.
        alpha.setFillAfter(true);
        alpha.setDuration(animDuration);
        view.startAnimation(alpha);
        view.setTag(view.getId(), true);
    }

    // 애니메이션 시간 세팅
    public void setAnimDuration(int duration) {
        // Only fades started after this call use the new duration.
        this.animDuration = duration;
    }

    // 도트 색상 세팅
    public void setIndicatorColor(int color) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setColorFilter(color);
        }
    }

    // 도트 간의 간격 세팅
    public void setItemMargin(int margin) {
        this.itemMargin = margin;
    }
}
