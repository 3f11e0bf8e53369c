/*
 * Shows the tutorial_pages string array in a pager, one centered TextView per page, with an
 * indicator bound to the pager. Page changes drive updateButtons. Next moves to the following page
 * or closes on the last one, and skip closes at once. Closing opens the main screen unless the
 * intent flagged a start from settings, and it always finishes this screen.
 */
package com.samsung.sec.android.prd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;

import app.auth.ViewBindingActivity;
import app.ui.binding.ActivityTutorialBinding;

/**
 * 튜토리얼: 페이지 넘기기(다음), 건너뛰기. 설정에서 열었으면(APP_START_FROM_SETTING) 닫으면 설정으로 돌아간다.
 */
public class TutorialActivity extends ViewBindingActivity<ActivityTutorialBinding> {
    private String[] pages;
    private boolean startFromSetting;

    public TutorialActivity() {
        super(ActivityTutorialBinding::inflate);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag only decides whether closeTutorial opens the main screen.
        startFromSetting = getIntent().getBooleanExtra("APP_START_FROM_SETTING", false);
        pages = getResources().getStringArray(R.array.tutorial_pages);

        binding.viewPager.setAdapter(new PageAdapter());
        binding.tutorialIndicator.setupWithViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons(position);
            }
        });
        // The page listener does not fire for the initial page, so the buttons are set for page 0
        // here; with only one page, skip starts hidden.
        updateButtons(0);

        binding.skipButton.setOnClickListener(this::onSkipClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
    }

    /** 마지막 페이지에서는 건너뛰기를 숨긴다 */
    private void updateButtons(int position) {
        // With 3 pages, positions 0 and 1 show skip, and position 2 hides both skip and its bottom
        // view.
        int skipVisibility = position < pages.length - 1 ? View.VISIBLE : View.GONE;
        binding.skipButton.setVisibility(skipVisibility);
        binding.skipButtonBottomView.setVisibility(skipVisibility);
    }

    private void onNextClick(View view) {
        int next = binding.viewPager.getCurrentItem() + 1;
        // With 3 pages, next from position 2 gives 3, which is not below 3, so the tutorial
        // closes.
        if (next < pages.length) {
            binding.viewPager.setCurrentItem(next);
        } else {
            closeTutorial();
        }
    }

    private void onSkipClick(View view) {
        closeTutorial();
    }

    private void closeTutorial() {
        if (!startFromSetting) {
            startActivity(new Intent(this, NativeMainActivity.class));
        }
        finish();
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are built on demand and added to the container; the returned view is the key
            // that isViewFromObject compares by identity.
            TextView page = new TextView(container.getContext());
            page.setGravity(Gravity.CENTER);
            page.setText(pages[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
