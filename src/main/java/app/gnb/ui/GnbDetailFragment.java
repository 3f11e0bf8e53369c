/*
 * Shows one navigation menu category. It reads the serialized GnbMenu from the fragment arguments,
 * lists its sub-menus, and posts the category number to the display-information endpoint. Gson
 * parses the JSON reply into a DisplayInfo whose components and banners are sorted by sequence,
 * and components of type "10" and "20" become BannerView rows appended to the content layout. A
 * touch listener on the scroll view reports drag distances to the hosting NativeMainActivity
 * through onScrollHide and onScrollRestore. The category field is set in onViewCreated and read by
 * the banner code and getCategory.
 */
package app.gnb.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;
import com.samsung.sec.android.prd.data.ux2_0.display.BannerType;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayComponent;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayInfo;
import com.samsung.sec.android.prd.data.ux2_0.gnb.GnbMenu;
import com.samsung.sec.android.prd.data.ux2_0.gnb.SubGnbMenu;

import adapter.GnbTrackingAdapter;

import app.ui.fragment.BaseFragment;

import app.ui.binding.FragmentMenuDetailBinding;

import app.account.AdobePushManager;

import app.log.SecLog;
import app.log.SettingsManager;

import app.banner.BannerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The binding inflater passed to the base class supplies the binding field used by every view
 * access below.
 */
public class GnbDetailFragment extends BaseFragment<FragmentMenuDetailBinding> {
    public GnbDetailFragment() {
        super(FragmentMenuDetailBinding::inflate);
    }

    /**
     * Set from the "categoryData" argument in onViewCreated and null before then; showDisplays
     * reads its English name for each banner.
     */
    GnbMenu category;
    /**
     * Raw screen Y of the anchor touch point; reset on ACTION_DOWN and moved only after a drag of
     * more than 10 px.
     */
    double lastTouchY = 0.0;

    /**
     * Posts a JSON body with displayOs AOS, displayPosition gnb and the menu number, plus a Guid
     * header from settings (an empty string if none is stored). A successful reply goes through
     * Gson into showDisplays, and exceptions from parsing or rendering are logged. Errors are only
     * logged, so the content layout stays empty.
     */
    private void loadDisplayInformation(int categoryNo) {
        String url = AppConstants.API_GET_DISPLAY_INFORMATION;

        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Guid", SettingsManager.getInstance(getActivity()).getString(AppConstants.ACCOUNT_GUID, ""));
        try {
            JSONObject data = new JSONObject();
            data.put("displayOs", "AOS");
            data.put("displayPosition", "gnb");
            data.put("gnbMenuNo", categoryNo);
            AdobePushManager.create(getActivity())
                    .setHeaders(requestHeaders)
                    .jsonRequestWithListener(Request.Method.POST, url, data)
                    .sendCurrentRequest(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String data) {
                            try {
                                DisplayInfo infos = new Gson().fromJson(data, DisplayInfo.class);
                                showDisplays(infos);

                            } catch (Exception e) {
                                SecLog.logException(e);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            if (error != null)
                                SecLog.logError("GnbDetailActivity : getMainDisplayInformation onError : " + error.toString());
                        }
                    });
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    /**
     * Sorts the components, and each banner list, in place by ascending sequence. It then adds one
     * BannerView for each non-empty component of type "10" (key visual) or "20" (sub visual) and
     * skips other types. Nothing is drawn if the reply arrives after the fragment has lost its
     * activity.
     */
    private void showDisplays(DisplayInfo displayInfo) {
        if (getActivity() != null) {
            Collections.sort(displayInfo.getDisplayComponentList(), (l, r) -> compareGroupOrder(l, r));
            for (DisplayComponent group : displayInfo.getDisplayComponentList()) {
                if (group.getAppBannerList() != null && !group.getAppBannerList().isEmpty())
                    Collections.sort(group.getAppBannerList(), (l, r) -> compareItemOrder(l, r));

                if (group.getComponentType().equalsIgnoreCase("10")) {
                    if (group.getAppBannerList() != null && !group.getAppBannerList().isEmpty()) {
                        BannerView bannerView = new BannerView(getActivity());
                        bannerView.setBanner(group, BannerType.GNB_KEY_VISUAL, false,category.getEnName());
                        binding.contentLayout.addView(bannerView);
                    }
                } else if (group.getComponentType().equalsIgnoreCase("20")) {
                    if (group.getAppBannerList() != null && !group.getAppBannerList().isEmpty()) {
                        BannerView bannerView = new BannerView(getActivity());
                        bannerView.setBanner(group, BannerType.GNB_SUB_VISUAL, false,category.getEnName());
                        binding.contentLayout.addView(bannerView);
                    }
                }
            }
        }
    }

    /**
     * Ascending by display sequence: a component with sequence 1 sorts before one with 3, because
     * 1 - 3 is negative.
     */
    private static int compareGroupOrder(DisplayComponent l, DisplayComponent r) {
        return l.getDisplaySequence() - r.getDisplaySequence();
    }

    private static int compareItemOrder(DisplayBanner l, DisplayBanner r) {
        return l.getBannerDisplaySequence() - r.getBannerDisplaySequence();
    }

    /**
     * Wired to the search text; the cast requires the fragment to be hosted by NativeMainActivity.
     */
    private void onMenuButtonClick(View v) {
        ((NativeMainActivity) getActivity()).openSearch();
    }

    public GnbMenu getCategory() {
        return category;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Android 13 (TIRAMISU) adds the typed getSerializable overload; older releases need the
        // untyped call and a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            category = getArguments().getSerializable("categoryData", GnbMenu.class);
        else
            category = (GnbMenu) getArguments().getSerializable("categoryData");
        // Falls back to an empty list when the category or its sub-menu list is null, so the
        // adapter always receives a list.
        List<SubGnbMenu> tmpProductCategory = new ArrayList<>();
        if (category != null && category.getSubGnbMenuList() != null)
            tmpProductCategory = category.getSubGnbMenuList();

        // A null English name is passed as an empty string.
        binding.productCategoryList.setAdapter(new GnbTrackingAdapter(getActivity(), tmpProductCategory,category.getEnName() == null ? "" : category.getEnName()));

        // Turns off item animations for the sub-menu list.
        binding.productCategoryList.setItemAnimator(null);

        binding.searchText.setOnClickListener(v -> onMenuButtonClick(v));

        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN sets the anchor, and each ACTION_MOVE measures its distance from
                // that anchor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Distance from the anchor, whatever the direction. A finger moving down
                    // reports a restore. A finger moving up reports a hide only when the scroll
                    // view is not already at its top.
                    double scrollAmount = Math.abs(lastTouchY - event.getRawY());

                    // Adjust the offset based on the drag direction
                    if (lastTouchY < event.getRawY()) {
                        // Dragging down
                        ((NativeMainActivity) getActivity()).onScrollRestore(scrollAmount);
                    } else {
                        // Dragging up
                        if (binding.scrollView.getScrollY() != 0) {
                            ((NativeMainActivity) getActivity()).onScrollHide(scrollAmount);
                        }
                    }

                    // Example: after a down at Y 500, moves to 505 and then 512 report 5 and then
                    // 12. Only the second move is over 10, so only it moves the anchor to 512, and
                    // small movements keep adding up against the same anchor.
                    if (scrollAmount > 10) {
                        lastTouchY = event.getRawY();
                    }
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls.
                return false;
            }
        });
        // Starts the fetch only after the list and listeners are set up; the reply fills
        // contentLayout.
        loadDisplayInformation(category.getGnbMenuNo());
    }
}
