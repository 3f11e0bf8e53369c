/*
 * Builds the offers screen from three requests: a GET for real-time banners shown in a swipeable
 * pager, a GET for the offer category tabs, and a POST for the banner list of one category.
 * Categories load first, the tab adapter gets this fragment as its listener, and then the first
 * category's displays are fetched. Each later tab selection goes through onSelect and refetches
 * for that category. Display replies are flattened, group by group in sequence order, into one
 * banner list handed to a new MixedListAdapter kept in offerAdapter. onViewCreated starts the
 * requests, installs a placeholder adapter and wires scroll handling to the host
 * NativeMainActivity.
 */
package app.gnb.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayComponent;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayInfo;
import com.samsung.sec.android.prd.data.ux2_0.display.Category;

import adapter.BannerAdapter;
import adapter.MixedListAdapter;
import adapter.OfferTabAdapter;

import app.ui.fragment.BaseFragment;

import app.ui.binding.FragmentOfferBinding;

import app.account.AdobePushManager;

import app.log.InsiderEventBridge;
import app.log.ScrollHelper;
import app.log.SecLog;
import app.log.SettingsManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the listener for OfferTabAdapter, so selecting a category tab calls onSelect.
 */
public class OfferFragment extends BaseFragment<FragmentOfferBinding> implements OfferTabAdapter.OnOfferSelectedListener {
    public OfferFragment() {
        super(FragmentOfferBinding::inflate);
    }

    /**
     * Current banner list adapter; clear is called on it before each category request, and each
     * display reply replaces it.
     */
    MixedListAdapter offerAdapter;

    /**
     * Sends a GET with displayOs and displayPosition in the query string and a Guid header. The
     * reply is parsed as a JSON array of Category. The tabs are shown first, then the first
     * category's displays are requested. With an empty or null list, get(0) throws inside the try
     * and the exception is logged, so no displays are requested.
     */
    private void loadOfferCategories() {
        String url = AppConstants.API_GET_OFFER_CATEGORY;
        url += "?" + "displayOs=" + "AOS" + "&displayPosition=" + "offer";

        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Guid", SettingsManager.getInstance(getActivity()).getString(AppConstants.ACCOUNT_GUID, ""));

        try {
            JSONObject data = new JSONObject();
            data.put("displayOs", "AOS");
            data.put("displayPosition", "offer");
            AdobePushManager.create(getActivity())
                    .setHeaders(requestHeaders)
                    .jsonRequestWithListener(Request.Method.GET, url, null)
                    .sendCurrentRequest(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String data) {
                            try {
                                // TypeToken keeps the generic List<Category> type, which Gson
                                // needs to parse a top-level JSON array.
                                Type listType = new TypeToken<List<Category>>() {
                                }.getType();
                                List<Category> infos = new Gson().fromJson(data, listType);
                                showOfferCategories(infos);
                                loadOfferDisplays(infos.get(0).getCategoryNumber());
                                InsiderEventBridge.mapToStringArray(infos, Category::getCategoryName);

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
     * Calls clear on the current adapter before posting displayOs aos and the category number. On
     * a request error, showOfferDisplays(null) installs an adapter with an empty list. A parse
     * failure is only logged, and the cleared adapter stays in place.
     */
    private void loadOfferDisplays(int categoryNo) {
        // Skipped when the fragment has no activity, because both the settings lookup and the
        // request need it.
        if(getActivity() != null) {
            if (offerAdapter != null) offerAdapter.clear();

            String url = AppConstants.API_GET_OFFER_DISPLAY_INFORMATION;

            Map<String, String> requestHeaders = new HashMap<>();
            requestHeaders.put("Guid", SettingsManager.getInstance(getActivity()).getString(AppConstants.ACCOUNT_GUID, ""));
            try {
                JSONObject data = new JSONObject();
                data.put("displayOs", "aos");
                data.put("offerCategoryNo", categoryNo);
                AdobePushManager.create(getActivity())
                        .setHeaders(requestHeaders)
                        .jsonRequestWithListener(Request.Method.POST, url, data)
                        .sendCurrentRequest(new AdobePushManager.ResultListener() {
                            @Override
                            public void onResult(String data) {
                                try {
                                    DisplayInfo infos = new Gson().fromJson(data, DisplayInfo.class);
                                    showOfferDisplays(infos);

                                } catch (Exception e) {
                                    SecLog.logException(e);
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                showOfferDisplays(null);
                                if (error != null)
                                    SecLog.logError("GnbDetailActivity : getMainDisplayInformation onError : " + error.toString());
                            }
                        });
            } catch (Exception e) {
                SecLog.logException(e);
            }
        }
    }

    /**
     * GET for the real-time banner component. Gson parses the reply as a single DisplayComponent
     * for showBanner, and an error hides the whole banner block.
     */
    private void loadRtbInformation() {
        String url = AppConstants.API_GET_OFFER_RTB_INFORMATION;

        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Guid", SettingsManager.getInstance(getActivity()).getString(AppConstants.ACCOUNT_GUID, ""));
        try {
            AdobePushManager.create(getActivity())
                    .setHeaders(requestHeaders)
                    .jsonRequestWithListener(Request.Method.GET, url, null)
                    .sendCurrentRequest(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String data) {
                            try {
                                DisplayComponent infos = new Gson().fromJson(data, DisplayComponent.class);
                                showBanner(infos);
                            } catch (Exception e) {
                                SecLog.logException(e);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            binding.clRtbBanners.setVisibility(View.GONE);
                            if (error != null)
                                SecLog.logError("GnbDetailActivity : getMainDisplayInformation onError : " + error.toString());
                        }
                    });
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    /**
     * Sorts components by sequence, then sorts each non-empty banner list and appends it in that
     * order. Example: components with sequences 1 and 2 holding banners with sequences [2, 1] and
     * [1] give the first component's 1 and 2, then the second component's 1. A null input, as
     * passed on error, gives an empty list. The adapter is replaced in every case.
     */
    private void showOfferDisplays(DisplayInfo displayInfo) {
        final List<DisplayBanner> displayBannerList = new ArrayList<>();
        if(displayInfo != null) {
            Collections.sort(displayInfo.getDisplayComponentList(), (l, r) -> compareGroupOrder(l, r));
            for (DisplayComponent group : displayInfo.getDisplayComponentList()) {
                if (getContext() != null && group.getAppBannerList() != null && !group.getAppBannerList().isEmpty()) {
                    Collections.sort(group.getAppBannerList(), (l, r) -> compareItemOrder(l, r));
                    displayBannerList.addAll(group.getAppBannerList());
                }
            }
        }
        offerAdapter = new MixedListAdapter(getContext(), displayBannerList);
        binding.rvBanners.setAdapter(offerAdapter);
    }

    /**
     * Registers this fragment so that tab taps reach onSelect.
     */
    private void showOfferCategories(List<Category> offerCategories) {
        OfferTabAdapter offerTabAdapter = new OfferTabAdapter(getContext(), offerCategories);
        offerTabAdapter.setOnOfferSelectedListener(this);
        binding.rvOfferCategory.setAdapter(offerTabAdapter);
    }

    /**
     * Shows the block only when the banner list is non-empty and hides it otherwise. The indicator
     * count and the start position are set only when there are two or more banners, so a single
     * banner stays at the pager's default position.
     */
    private void showBanner(DisplayComponent displayInfo) {
        List<DisplayBanner> rtbBanners = displayInfo.getRtbBannerDtoList();
        if (rtbBanners != null && !rtbBanners.isEmpty()) {
            binding.clRtbBanners.setVisibility(View.VISIBLE);
            binding.vpRtbBanners.setAdapter(new BannerAdapter(getContext(), rtbBanners));

            // Start near the middle, aligned to the first banner, so the pager can be swiped both ways
            int startPosition = Integer.MAX_VALUE / 2;
            // Rounds down to a multiple of the banner count, so the start maps to banner 0. With 4
            // banners, 1073741823 % 4 is 3, which gives 1073741820.
            startPosition = startPosition - (startPosition % rtbBanners.size());
            if (rtbBanners.size() > 1) {
                binding.vpRtbBanners.setCurrentItem(startPosition, false);
                binding.rtbBannerIndicator.setCount(rtbBanners.size());
            }

            // Update the indicator when the page changes
            binding.vpRtbBanners.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Maps the pager position back to a banner index. Example: with 4 banners,
                    // position 1073741821 gives index 1.
                    int actualPosition = position % rtbBanners.size();
                    if (rtbBanners.size() > 1)
                        binding.rtbBannerIndicator.setSelectedIndex(actualPosition);
                }
            });
        } else {
            binding.clRtbBanners.setVisibility(View.GONE);
        }
    }

    /**
     * Same ascending order by sequence as for the display groups in GnbDetailFragment.
     */
    private static int compareGroupOrder(DisplayComponent l, DisplayComponent r) {
        return l.getDisplaySequence() - r.getDisplaySequence();
    }

    /**
     * Orders banners within a group, ascending by their banner sequence.
     */
    private static int compareItemOrder(DisplayBanner l, DisplayBanner r) {
        return l.getBannerDisplaySequence() - r.getBannerDisplaySequence();
    }

    /**
     * Called by the tab adapter with the chosen category and refetches that category's displays.
     */
    @Override
    public void onSelect(Category category) {
        loadOfferDisplays(category.getCategoryNumber());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireActivity throws if the fragment is detached, and the cast requires
        // NativeMainActivity as the host.
        NativeMainActivity activity = (NativeMainActivity) requireActivity();

        binding.rvOfferCategory.setItemAnimator(null);

        // Starts the banner and category fetches; their replies fill the pager, the tabs and the
        // list through the listeners above.
        loadRtbInformation();
        loadOfferCategories();

        activity.hideLoadingViewAsync();
        // Installs an adapter with a null list as a placeholder until the first display reply
        // replaces offerAdapter.
        offerAdapter = new MixedListAdapter(getContext(), null);
        binding.rvBanners.setAdapter(offerAdapter);
        activity.setFabList(null);
        // Attaches scroll listeners to the banner list, using the host's up-arrow view and a
        // callback that collapses the host's bottom sheet.
        ScrollHelper.attachScrollListeners(binding.rvBanners, activity,  activity.getUpArrowView(), () ->  activity.collapseBottomSheet());
    }
}
