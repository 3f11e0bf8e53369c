/*
 * Shows a list of popups as a bottom sheet with a looping pager: it expands the sheet on show,
 * mirrors the selected item's title, badge, button text and indicator, and for more than one item
 * advances the pager every 3.5 seconds while it is idle. The pager index is an ever-growing number
 * reduced modulo the item count, so currentItem and the page callback both map it back to a real
 * item the same way. Button taps log an analytics action for the current item, then open its URL,
 * close the sheet, or report every shown popup number to the listener before closing.
 */
package app.gnb.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.ux2_0.WebViewActivity;
import com.samsung.sec.android.prd.data.ux2_0.popup.PopupData;

import adapter.BannerAdapter2;

import app.log.AnalyticsTracker;
import app.log.SecLog;
import app.ui.binding.BottomSheetPopUpBannerBinding;

import java.util.ArrayList;
import java.util.List;

public class PopupBottomSheetFragment extends BottomSheetDialogFragment {

    public interface PopupActionListener {
        void onSuppress(boolean thirdBoolean, List<Integer> suppressedPopupNumbers);
    }

    BottomSheetPopUpBannerBinding binding;
    PopupActionListener listener;

    List<PopupData> items;
    int itemCount = -1;
    boolean autoScrollEnabled;
    Handler handler;

    /**
     * Moves the pager one page forward with animation, so the pager returns to idle and the idle
     * callback schedules the next run. If the index has reached Integer.MAX_VALUE, it jumps
     * without animation back to the aligned middle index. itemCount stays -1 only when the
     * no-argument constructor was used, and then nothing happens.
     */
    Runnable autoScroller = () -> {
        if (itemCount != -1) {
            int gotoIndex;
            int base = (Integer.MAX_VALUE / 2);
            int realIdx = base % itemCount;
            gotoIndex = base - realIdx;

            if (binding.pager.getCurrentItem() == Integer.MAX_VALUE) {
                binding.pager.setCurrentItem(gotoIndex, false);
            } else {
                binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1);
            }
        }
    };

    public PopupBottomSheetFragment() {
    }

    @Override
    public void dismiss() {

        // Only calls the framework dismiss while the fragment is attached, and does nothing
        // otherwise.
        if(isAdded())
            super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog =
                (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet is forced fully expanded each time the dialog is shown, so it does not open at
        // its collapsed peek height.
        dialog.setOnShowListener(dialogInterface -> expandBottomSheet(dialogInterface));
        return dialog;
    }

    private static void expandBottomSheet(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        // design_bottom_sheet is the Material library's container view that the bottom sheet
        // behavior is attached to.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private PopupData currentItem() {
        // Reduces the large looping pager index to a real list position, so it expects items to be
        // non-null and non-empty.
        int currentPosition = binding.pager.getCurrentItem() % items.size();
        PopupData item = items.get(currentPosition);

        return item;
    }

    private void openPopupUrl(View view) {
        PopupData popupData = currentItem();

        // A popup without a button URL is ignored, and no analytics action is sent for it.
        if (popupData.getButtonUrl() != null) {
            AnalyticsTracker.createAction("click_widget")
                    .setEvar(26, "native_popup_apply_" + popupData.getPopupNo() + ":" + popupData.getTitle())
                    .send();

            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", popupData.getButtonUrl());

            getContext().startActivity(intent);
        }
    }

    private void closePopup(View view) {
        PopupData popupData = currentItem();
        AnalyticsTracker.createAction("click_widget")
                .setEvar(26, "native_popup_close_" + popupData.getPopupNo() + ":" + popupData.getTitle())
                .send();
        dismiss();
    }

    private void suppressPopups(View view) {
        PopupData popupData = currentItem();
        AnalyticsTracker.createAction("click_widget")
                .setEvar(26, "native_popup_showN_" + popupData.getPopupNo() + ":" + popupData.getTitle())
                .send();

        // Collects every item's popup number, not just the visible one, so all popups shown in
        // this sheet are suppressed together. The listener must be set before this text can be
        // tapped.
        List<Integer> suppressedList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            suppressedList.add(items.get(i).getPopupNo());
        }
        listener.onSuppress(true, suppressedList);
        dismiss();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BottomSheetPopUpBannerBinding.inflate(LayoutInflater.from(getContext()), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SecLog.logDebug("PopupBottomSheetFragment popUpItemDataList : " + items);

        // With the no-argument constructor items is null, so the sheet closes before any view
        // setup.
        if(items == null){
            dismiss();
            return;
        }

        binding.pager.setAdapter(new BannerAdapter2(getContext(), items));
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Each newly selected page refreshes the header from the same modulo mapping that
                // currentItem uses. The badge is shown when repeatYn equals "Y", ignoring case.
                int currentPosition = position % items.size();
                PopupData item = items.get(currentPosition);
                binding.title.setText(item.getMainText());
                binding.badge.setVisibility(item.getRepeatYn().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                binding.goToDetail.setText(item.getButtonName());

                // With a single item the indicator is hidden, so it is only updated when there are
                // several items.
                if (items.size() > 1)
                    binding.indicator.setSelectedIndex(currentPosition);
            }
        });

        binding.goToDetail.setOnClickListener(this::openPopupUrl);
        binding.closeIcon.setOnClickListener(this::closePopup);
        binding.noShow7DaysText.setOnClickListener(this::suppressPopups);

        int itemSize = items.size();
        if (itemSize > 1) {
            binding.indicator.setCount(items.size());
            binding.indicator.setVisibility(View.VISIBLE);

            // Start in the middle of a very large range, aligned to the first item, so paging can loop endlessly
            int base = (Integer.MAX_VALUE / 2);
            // Subtracting the remainder makes the start index a multiple of the item count, so it
            // maps to item 0. With 4 items, base is 1073741823, the remainder is 3, and the pager
            // starts at 1073741820.
            int realIndex = base % items.size();
            int gotoIdx = base - realIndex;
            binding.pager.setCurrentItem(gotoIdx, false);
            binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);

                    // Each return to idle, whether after a swipe or after an automatic advance,
                    // schedules the next advance in 3.5 seconds. Starting a drag removes pending
                    // messages so a swipe is not followed by an immediate jump.
                    switch (state) {
                        case ViewPager2.SCROLL_STATE_IDLE:
                            handler.postDelayed(autoScroller, 3500);
                            break;
                        case ViewPager2.SCROLL_STATE_DRAGGING:
                            handler.removeMessages(0);
                            break;
                    }
                }
            });
            // This first post starts the automatic scrolling, because no idle state is reported
            // before the user or the scroller moves the pager.
            handler.postDelayed(autoScroller, 3500);
        }
        else
            binding.indicator.setVisibility(View.GONE);

        // The "don't show" row appears if at least one item has tagShowYn equal to "Y", ignoring
        // case.
        boolean hasAnyTagShow = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTagShowYn().equalsIgnoreCase("Y")) {
                hasAnyTagShow = true;
                break;
            }
        }
        binding.noShow7DaysLayout.setVisibility(hasAnyTagShow ? View.VISIBLE : View.GONE);
    }

    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }

    public PopupBottomSheetFragment(List<PopupData> items, boolean autoScrollEnabled) {
        this.items = items;
        // items must be non-null here because its size is read at once. The handler uses the main
        // looper so that autoScroller touches the pager on the UI thread.
        this.itemCount = items.size();
        this.autoScrollEnabled = autoScrollEnabled;
        this.handler = new Handler(Looper.getMainLooper());
    }
}
