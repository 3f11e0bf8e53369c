/*
 * Builds the home screen's content column from server data and keeps it in step with the signed-in
 * state. onViewCreated reads the login flag and asks for popups; each onResume re-reads the flag
 * and calls refreshContent. refreshContent loads push history and cart for a signed-in user, or
 * only sets the greeting otherwise, then always requests the display layout. A successful layout
 * response runs renderDisplay, which builds one view per section, and only then requests recent
 * products, recommendations and floating buttons. Those later responses look up the hidden
 * placeholder BannerViews that renderDisplay created, so this call order must hold, and
 * loadMemberInfo stores membership fields that updateLoginHeader reads back.
 */
package app.gnb.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.MembershipInfo;
import com.samsung.sec.android.prd.data.MembershipInfoList;
import com.samsung.sec.android.prd.data.ux2_0.cart.CartList;
import com.samsung.sec.android.prd.data.ux2_0.display.BannerType;
import com.samsung.sec.android.prd.data.ux2_0.display.BundleResponse;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayComponent;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayInfo;
import com.samsung.sec.android.prd.data.ux2_0.display.FabMenuItem;
import com.samsung.sec.android.prd.data.ux2_0.display.Goods;
import com.samsung.sec.android.prd.data.ux2_0.display.GoodsList;
import com.samsung.sec.android.prd.data.ux2_0.display.RecommendProduct;
import com.samsung.sec.android.prd.data.ux2_0.notification.NotificationList;
import com.samsung.sec.android.prd.data.ux2_0.popup.PopupData;

import adapter.ProductAdapter;

import app.account.AdobePushManager;
import app.banner.AutoPlayBannerView;
import app.banner.BannerView;
import app.banner.DeviceBannerView;
import app.banner.HandRaiserBannerView;
import app.banner.ThreeSectionBannerView;
import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.log.RecyclerHelper;
import app.log.ScrollHelper;
import app.log.SecLog;
import app.log.SettingsManager;
import app.ui.binding.FragmentHomeBinding;

import app.ui.fragment.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network callback re-checks getActivity() before casting it to NativeMainActivity, because
 * responses can arrive after the fragment has detached.
 */
public class HomeFragment extends BaseFragment<FragmentHomeBinding> {

    /**
     * Copied from the stored login flag in onViewCreated and onResume. refreshContent uses it to
     * choose which requests to send, and renderDisplay uses it to choose the recommendation title.
     */
    boolean isLoggedIn = false;

    /**
     * Passes the generated inflate method to the base class, which supplies the binding field used
     * by every view access here.
     */
    public HomeFragment() {
        super(FragmentHomeBinding::inflate);
    }

    /**
     * Only called from the display-information success path, after renderDisplay has added the
     * recommendation placeholder that the response will fill.
     */
    private void loadRecommendation() {
        CommonUtils2.fetchRecommendProducts(response -> handleRecommendResponse(response));
    }

    private void loadCartItems() {
        // The size query and the cast below both need the hosting activity, so nothing is sent
        // while detached.
        if(getActivity() == null) return;
        // Page size depends on screen class: a tablet asks for 7 items and a phone for 3, giving
        // for example "?size=3".
        String url = AppConstants.API_GET_HOME_CART_LIST + "?size=" + (((NativeMainActivity) getActivity()).isTabletScreen() ? 7 : 3);
        Map<String, String> headers = new HashMap<>();
        // An empty Guid header is still sent when no account id is stored.
        headers.put("Guid", SettingsManager.getInstance(getContext()).getString(AppConstants.ACCOUNT_GUID, ""));

        try {
            // GET with no body; the listener below receives the raw response text.
            AdobePushManager.create(getActivity()).setHeaders(headers).jsonRequestWithListener(Request.Method.GET, url, null).sendCurrentRequest(new AdobePushManager.ResultListener() {
                @Override
                public void onResult(String result) {
                    try {
                        SecLog.logDebug("getUserCartItems : onSuccess : " + result);
                        CartList cartList = new Gson().fromJson(result, CartList.class);
                        // An empty or missing cart leaves the bottom sheet untouched.
                        // initBottomSheet is called before updateCart so the sheet exists when the
                        // cart is handed over.
                        if (cartList.getCartList() != null && !cartList.getCartList().isEmpty()) {
                            // Checked again because the response may come back after the fragment
                            // has detached.
                            if(getActivity() != null) {
                                ((NativeMainActivity)getActivity()).initBottomSheet();
                                ((NativeMainActivity)getActivity()).updateCart(cartList);
                            }
                        }
                    } catch (Exception e) {
                        // Parse or cast failures are only logged, so the cart simply stays
                        // unshown.
                        SecLog.logException(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Failures are logged only, with no retry and no UI change.
                    if (error != null) SecLog.logError("getUserCartItems : onError : " + error.getMessage());
                }
            });
        } catch (Exception  e) {
            // Catches failures that happen while the request is being built or queued, before any
            // callback runs.
            SecLog.logException(e);
        }
    }

    /**
     * Rebuilds the whole content column from one display response, choosing a view type from each
     * section's component type code.
     */
    private void renderDisplay(DisplayInfo response){
        // Clearing first keeps repeated onResume calls from stacking duplicate sections. It also
        // discards previously filled product lists, which is why the success path requests them
        // again.
        binding.llMainContents.removeAllViews();
        // Sorts sections in place in ascending display sequence. For example, sequences 3, 1, 2
        // are added as 1, 2, 3.
        Collections.sort(response.getDisplayComponentList(), (x, y) -> compareSections(x, y));
        for(DisplayComponent component : response.getDisplayComponentList()){
            // Uses continue, so once the fragment has lost its context every remaining section is
            // skipped as well.
            if(getContext() == null) continue;
            // Banners inside a section are ordered by their own sequence before any view receives
            // them.
            if(component.getAppBannerList() != null && !component.getAppBannerList().isEmpty())
                Collections.sort(component.getAppBannerList(), (a, b) -> compareItems(a, b));
            // Type codes are compared as strings. Codes 10, 20, 60 and 70 need a non-empty banner
            // list, while 30, 40 and 80 do not; any other code adds nothing.
            if(component.getComponentType().equalsIgnoreCase("10") && component.getAppBannerList() != null && !component.getAppBannerList().isEmpty()) {
                AutoPlayBannerView bannerViewPager = new AutoPlayBannerView(getContext());
                bannerViewPager.setItems(component);
                binding.llMainContents.addView(bannerViewPager);
            }else if(component.getComponentType().equalsIgnoreCase("20") && component.getAppBannerList() != null && !component.getAppBannerList().isEmpty()) {
                BannerView subView = new BannerView(getContext());
                subView.setBanner(component, BannerType.MAIN_SUB_VISUAL, false, null);
                binding.llMainContents.addView(subView);
            } else if(component.getComponentType().equalsIgnoreCase("30")) {
                BannerView categoryView = new BannerView(getContext());
                categoryView.setTexts("최근 본 제품", "", BannerType.RECENTLY_PRODUCTS, false);
                categoryView.setVisibility(View.GONE);
                binding.llMainContents.addView(categoryView);
            } else if(component.getComponentType().equalsIgnoreCase("40")) {
                BannerView recommendView = new BannerView(getContext());
                // Family and given names are joined with no separator, so "Kim" and "Minsu" become
                // "KimMinsu".
                String display_name = SettingsManager.getInstance(getActivity()).getString(AppConstants.FAMILY_NAME, "") + SettingsManager.getInstance(getActivity()).getString(AppConstants.GIVEN_NAME, "");
                // The personalised title is used only when the joined name is non-empty and
                // isLoggedIn is true; otherwise the generic title is shown.
                String title = (display_name != null && !display_name.isEmpty() && isLoggedIn? display_name + "님이 좋아하실 제품" : "당신에게 딱 맞는 추천제품");
                recommendView.setTexts(title, "", BannerType.RECOMMEND_PRODUCTS, false);
                // Hidden until updateRecommendProducts finds it by type and fills it.
                recommendView.setVisibility(View.GONE);
                binding.llMainContents.addView(recommendView);
            } else if(component.getComponentType().equalsIgnoreCase("60") && component.getAppBannerList() != null && !component.getAppBannerList().isEmpty()) {
                for(int i = 0; i < component.getAppBannerList().size(); i++) {
                    DisplayBanner bItem = component.getAppBannerList().get(i);
                    ThreeSectionBannerView bannerView = new ThreeSectionBannerView(getContext());
                    bannerView.setItem(bItem);
                    binding.llMainContents.addView(bannerView);
                }
                addSpacer(20);
            } else if(component.getComponentType().equalsIgnoreCase("70") && component.getAppBannerList() != null && !component.getAppBannerList().isEmpty()) {
                for(int i = 0; i < component.getAppBannerList().size(); i++) {
                    DisplayBanner bItem = component.getAppBannerList().get(i);
                    HandRaiserBannerView bannerView = new HandRaiserBannerView(getContext());
                    bannerView.setItem(bItem);
                    binding.llMainContents.addView(bannerView);
                }
                addSpacer(20);
            } else if(component.getComponentType().equalsIgnoreCase("80")) {
                // Unlike the other banner types, this view receives the whole component rather
                // than one banner.
                DeviceBannerView deviceBannerView = new DeviceBannerView(getContext());
                deviceBannerView.setBanner(component);
                binding.llMainContents.addView(deviceBannerView);
            }
        }
    }

    /**
     * Ascending order by display sequence, using the difference of the two values as the
     * comparison result.
     */
    private static int compareSections(DisplayComponent a, DisplayComponent b) {
        return a.getDisplaySequence() - b.getDisplaySequence();
    }

    /**
     * Ascending order by banner display sequence within a section.
     */
    private static int compareItems(DisplayBanner a, DisplayBanner b) {
        return a.getBannerDisplaySequence() - b.getBannerDisplaySequence();
    }

    /**
     * Runs after loadFabs has stored a menu list or null on the activity, in both its success and
     * error paths.
     */
    private void setupFloatingButtons() {
        try {
            // requireActivity throws when the fragment is detached; the catch below logs the
            // exception and attaches nothing.
            NativeMainActivity activity = (NativeMainActivity) requireActivity();

            // Hooks the scroll view to the activity's up-arrow view and passes collapseBottomSheet
            // as the callback.
            ScrollHelper.attachScrollListeners(
                    binding.nsvScroll,
                    activity,
                    activity.getUpArrowView(),
                    activity::collapseBottomSheet
            );
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    private void refreshContent(){
        // A signed-out user gets only the greeting header. The signed-in header is redrawn later
        // by loadMemberInfo's callbacks.
        if(!isLoggedIn) {
            updateLoginHeader();
        } else {
            // The stored push token is sent as an empty string when none is saved.
            String pushToken = SettingsManager.getInstance(getActivity()).getString(AppConstants.PrefKey.PUSH_TOKEN.getValue(), "");
            loadPushHistories("1", pushToken);
            loadCartItems();
        }
        // The page layout is requested in both branches, so every refresh re-renders the whole
        // column.
        loadDisplayInformation();
    }

    /**
     * Reads the stored login flag itself rather than isLoggedIn, so it reflects the settings at
     * the moment it runs.
     */
    private void updateLoginHeader(){
        // When detached or signed out, shows the fixed greeting and hides the membership row, then
        // stops.
        if(getActivity() == null || !SettingsManager.getInstance(getActivity()).getBoolean(AppConstants.LOGIN_STATUS, false)) {
            binding.tvWelcomeText.setText("만나서 반가워요!");
            binding.llMemberShip.setVisibility(View.GONE);
            return;
        }
        // Hour of day from 0 to 23 in the default time zone.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Midnight is mapped to 24 so it fails the evening test below and falls into the last
        // branch together with hours 1 to 5.
        if(hour == 0) hour = 24;

        String message;
        // Ranges: 6–11 morning, 12–17 afternoon, 18–23 evening, everything else the last message.
        // For example, hour 14 selects the afternoon text.
        if (hour >= 6 && hour < 12)         message = "좋은 아침이에요";
        else if (hour >= 12 && hour < 18)   message = "활기찬 오후로 채워봐요";
        else if (hour >= 18 && hour < 24)   message = "행복한 저녁 보내고 계신가요?";
        else                                message = "새로운 하루를 준비할\n시간이에요";

        String display_name = SettingsManager.getInstance(getActivity()).getString(AppConstants.FAMILY_NAME, "") + SettingsManager.getInstance(getActivity()).getString(AppConstants.GIVEN_NAME, "");
        // Tier code and tier name are the values that loadMemberInfo stores for an "S" event.
        String tier = SettingsManager.getInstance(getActivity()).getString("MEMBER_TIER", "");
        String tierName = SettingsManager.getInstance(getActivity()).getString("MEMBER_TIER_NM", "");
        // Maps known tier codes to badge drawables. An unknown or empty code leaves whatever image
        // the view already holds.
        switch (tier) {
            case "A01":
                binding.ivMembership.setImageResource(R.drawable.img_garde_star);
                break;
            case "K05":
                binding.ivMembership.setImageResource(R.drawable.img_garde_prestige);
                break;
            case "K06":
                binding.ivMembership.setImageResource(R.drawable.img_garde_royal);
                break;
            case "K01":
                binding.ivMembership.setImageResource(R.drawable.img_garde_normal);
                break;
            default:
                break;
        }
        // Name, honorific suffix and a line break come before the time-of-day message.
        binding.tvWelcomeText.setText(display_name + "님,\n" + message);
        binding.tvMembership.setText(tierName + " 회원");

        // The row stays hidden while no tier name is stored, for example before the first
        // membership response.
        if(tierName.isEmpty()) binding.llMemberShip.setVisibility(View.GONE);
        else binding.llMemberShip.setVisibility(View.VISIBLE);
        // Tapping the membership row switches to the info tab.
        binding.llMemberShip.setOnClickListener(v-> openInfoTab(v));
    }

    /**
     * Casts without a null check, so it relies on the fragment still being attached when the row
     * is tapped.
     */
    private void openInfoTab(View v) {
        ((NativeMainActivity) getActivity()).changeTab(NativeMainActivity.Tab.TAB_INFO);
    }

    private void handleRecommendResponse(String response) {
        // A null response is dropped before parsing.
        if(response == null) return;
        BundleResponse bundle = new Gson().fromJson(response, BundleResponse.class);
        // Recommendation views are filled only when the parsed bundle reports bundles; otherwise
        // the placeholder stays hidden.
        if (bundle.hasBundles()) {
            updateRecommendProducts(bundle.getProducts(), bundle.getRequestId());
        }
    }

    /**
     * position indexes the full product list, not the 16-item slice the adapter shows. The model
     * code is used both inside the widget label and as the product id.
     */
    private static void trackRecommendClick(List<RecommendProduct> products, String requestId, int position){
        RecommendProduct product = products.get(position);
        String evar = "app:ViewWidget:recommended product:" + product.getMdlCode();
        String product_id = product.getMdlCode();
        // The request id goes into its own variable so the click can be tied to the recommendation
        // response that produced it.
        AnalyticsTracker
                .createAction("ViewWidget")
                .setEvar(48, evar)
                .setEvar(26, evar)
                .setEvent(48)
                .addProduct(product_id)
                .setEvar(6, "home")
                .setEvar(41, product_id)
                .setEvar(113, requestId)
                .send();
    }

    /**
     * Finds every RECENTLY_PRODUCTS placeholder and fills it. If no code-30 section was rendered,
     * the data is dropped silently.
     */
    private void updateRecentProducts(List<Goods> products){
        // The count is read once before the loop, since no views are added or removed while it
        // runs.
        int childCount = binding.llMainContents.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (!(binding.llMainContents.getChildAt(i) instanceof BannerView)) continue;
            BannerView categoryView = (BannerView) binding.llMainContents.getChildAt(i);
            if (categoryView.getBannerType() == BannerType.RECENTLY_PRODUCTS) {
                categoryView.setVisibility(View.VISIBLE);
                // The conversion is repeated for each matching view.
                List<RecommendProduct> productsList = new ArrayList<>();
                for (int j = 0; j < products.size(); j++) {
                    Goods goods = products.get(j);
                    String image = CommonUtils2.normalizeImageUrl(goods.getImgPath());
                    // Goods fields are mapped into RecommendProduct, with a normalised image URL
                    // and an empty final argument.
                    RecommendProduct item = new RecommendProduct(goods.getGoodsId(), goods.getGoodsNm(), image, goods.getPrcNm(), goods.getDcAmt(), goods.getGoodsPath(), goods.getMdlCode(), "");
                    productsList.add(item);
                }
                // Shows at most 16 items. For example, 20 goods give subList(0, 16), and 5 goods
                // give all 5.
                categoryView.getBinding().banners.setAdapter(new ProductAdapter(getActivity(), productsList.subList(0, Math.min(productsList.size(), 16)), BannerType.RECENTLY_PRODUCTS, null));
            }
        }
    }

    /**
     * Same placeholder scan as for recent products, but for recommendation views; requestId is
     * passed on to the adapter and to click tracking.
     */
    private void updateRecommendProducts(List<RecommendProduct> products, String requestId){
        int childCount = binding.llMainContents.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (!(binding.llMainContents.getChildAt(i) instanceof BannerView)) continue;
            BannerView categoryView = (BannerView) binding.llMainContents.getChildAt(i);
            BannerType category = categoryView.getBannerType();
            if (category == BannerType.RECOMMEND_PRODUCTS) {
                categoryView.setVisibility(View.VISIBLE);
                // Capped at 16 items, like recent products.
                categoryView.getBinding().banners.setAdapter(new ProductAdapter(getActivity(), products.subList(0, Math.min(products.size(), 16)), BannerType.RECOMMEND_PRODUCTS, requestId));

                // The listener is given the outer scroll view along with the list and reports the
                // tapped position to trackRecommendClick.
                RecyclerHelper.attachItemClickListener(
                        binding.nsvScroll,
                        categoryView.getBinding().banners,
                        position -> trackRecommendClick(products, requestId, position));

            }
        }
    }

    /**
     * Appends a transparent, full-width gap of the given height in dp to the content column.
     */
    private void addSpacer(int heightDp) {
        View spacerView = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getContext().getResources().getDisplayMetrics())
        );
        spacerView.setLayoutParams(params);
        spacerView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        binding.llMainContents.addView(spacerView);
    }

    /**
     * Requests the floating menu items with a JSON POST whose only body field is stId 1.
     */
    private void loadFabs() {
        String url = AppConstants.API_GET_FAB;
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        try {
            JSONObject body = new JSONObject();
            body.put("stId", 1);

            AdobePushManager.create(getContext())
                    .setHeaders(headers)
                    .jsonRequestWithListener(Request.Method.POST, url, body)
                    .sendCurrentRequest(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String result) {
                            try {
                                SecLog.logDebug("HomeFragment : getFabs onSuccess : " + result);
                                Gson gson = new Gson();
                                Type fabsType = new TypeToken<ArrayList<FabMenuItem>>(){}.getType();
                                // The menu list is stored on the activity before the scroll
                                // listeners are attached.
                                if(getActivity() != null) ((NativeMainActivity)getActivity()).setFabList(gson.fromJson(result, fabsType));
                                // Sits inside the same try block, so a parse failure above also
                                // skips this call.
                                setupFloatingButtons();
                            } catch (Exception e) {
                                SecLog.logException(e);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            if (error != null) SecLog.logError("HomeFragment : getFabs onError : " + error.toString());
                            // On failure the activity gets a null list, and the listeners are
                            // still attached.
                            if(getActivity() != null) ((NativeMainActivity)getActivity()).setFabList(null);
                            setupFloatingButtons();
                        }
                    });

        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    /**
     * POSTs the OS, screen position and device model, then drives the rest of the page from the
     * response.
     */
    private void loadDisplayInformation(){
        String url = AppConstants.API_GET_DISPLAY_INFORMATION;
        Map<String, String> headers = new HashMap<>();
        headers.put("Guid", SettingsManager.getInstance(getContext()).getString(AppConstants.ACCOUNT_GUID, ""));

        try {
            JSONObject body = new JSONObject();
            body.put("displayOs", "aos");
            body.put("displayPosition", "main");
            body.put("modelCode", Build.MODEL);

            AdobePushManager.create(getContext())
                    .setHeaders(headers)
                    .jsonRequestWithListener(Request.Method.POST, url, body)
                    .sendCurrentRequest(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String result) {
                            try {
                                DisplayInfo response = new Gson().fromJson(result, DisplayInfo.class);
                                // Must run before the three requests below, because their handlers
                                // fill placeholders that only renderDisplay creates.
                                renderDisplay(response);
                                // If parsing or rendering throws, none of these follow-up requests
                                // is sent.
                                loadRecentProducts();
                                loadRecommendation();
                                loadFabs();
                            } catch (Exception e) {
                                SecLog.logException(e);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // On failure the previously rendered column, if any, stays as it was.
                            if (error != null) SecLog.logError("HomeFragment : getMainDisplayInformation onError : " + error.toString());
                        }
                    });
        } catch (Exception ignored) {}
    }

    private void loadPopupItems() {
        if(getActivity() == null) return;
        // Reads the welcome-popup flag and then clears it before the request is sent. The welcome
        // target is therefore requested once per set flag, even if this request fails.
        boolean welcomePopupShow = SettingsManager.getInstance(getActivity()).getBoolean("welcomePopUpShow", false);
        String url = AppConstants.API_GET_POPUP_DATA + "?os=AOS&isWelcomePopupTarget=" + welcomePopupShow;
        SettingsManager.getInstance(getActivity()).putBoolean("welcomePopUpShow", false);
        Map<String, String> headers = new HashMap<>();
        String guid = SettingsManager.getInstance(getActivity()).getString(AppConstants.ACCOUNT_GUID, "");
        // Guid and access token headers are added only when an account id is stored; a guest
        // request carries no headers.
        if (!guid.isEmpty()) {
            headers.put("Guid", guid);
            headers.put("AccessToken", SettingsManager.getInstance(getActivity()).getString(AppConstants.ACCESS_TOKEN, ""));
        }
        try {
            AdobePushManager.create(getActivity()).setHeaders(headers).jsonRequestWithListener(Request.Method.GET, url, null).sendCurrentRequest(new AdobePushManager.ResultListener() {
                @Override
                public void onResult(String result) {
                    try {
                        SecLog.logDebug("NativeMainActivity : getPopupItems onSuccess : " + result);
                        if(getActivity() != null) {
                            // The response is parsed as a JSON array of popup entries and handed
                            // to the activity, which shows them.
                            List<PopupData> popupItems = new Gson().fromJson(result, new TypeToken<List<PopupData>>(){}.getType());
                            ((NativeMainActivity) getActivity()).showPopUp(popupItems);
                        }
                    } catch (Exception e) {
                        SecLog.logException(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (error != null) SecLog.logError("NativeMainActivity : getPopupItems onError : " + error.getMessage());
                }
            });
        } catch (Exception ignored) {}
    }

    /**
     * POSTs the site id and push token with an empty header map and sends the returned
     * notifications to the bottom sheet.
     */
    private void loadPushHistories(String stId, String token) {
        String url = AppConstants.API_GET_PUSH_HISTORIES;
        HashMap<String, String> headers = new HashMap<>();

        try {
            JSONObject body = new JSONObject();
            body.put("stId", stId);
            body.put("pushToken", token);

            AdobePushManager.create(getActivity()).setHeaders(headers).jsonRequest(Request.Method.POST, url, body).sendCurrentRequest(new AdobePushManager.ResultListener() {
                @Override
                public void onResult(String result) {
                    try {
                        SecLog.logDebug("getPushHistories : onSuccess : " + result);
                        NotificationList notificationList = new Gson().fromJson(result, NotificationList.class);
                        // Only a non-empty notification list initialises the bottom sheet and
                        // passes the items on.
                        if (!notificationList.getItems().isEmpty() && getActivity() != null) {
                            ((NativeMainActivity) getActivity()).initBottomSheet();
                            ((NativeMainActivity) getActivity()).setNotificationList(notificationList.getItems());
                        }
                    } catch (Exception e) {
                        SecLog.logException(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Errors are logged at debug level only.
                    if (error != null)  SecLog.logDebug("getPushHistories : onError : " + error.getMessage());
                }
            });
        } catch (Exception ignored) {}
    }

    /**
     * POSTs fixed site fields and fills the recently-viewed placeholder from the response.
     */
    private void loadRecentProducts() {
        try {
            String url = AppConstants.API_RECENT_PRODUCT_LIST;
            Map<String, String> headers = new HashMap<>();
            headers.put("Guid", SettingsManager.getInstance(getContext()).getString(AppConstants.ACCOUNT_GUID, ""));

            JSONObject body = new JSONObject();
            body.put("stId", "1");
            body.put("stGbCd", "10");
            body.put("stContextPath", "/sec/");

            AdobePushManager.create(getContext())
                    .setHeaders(headers)
                    .jsonRequestWithListener(Request.Method.POST, url, body)
                    .sendCurrentRequest(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String result) {
                            try {
                                SecLog.logDebug("HomeFragment : getRecentProducts onSuccess : " + result);
                                GoodsList goodsList = new Gson().fromJson(result, GoodsList.class);
                                // A missing or empty list leaves the placeholder hidden.
                                if (goodsList.getGoodsList() != null && !goodsList.getGoodsList().isEmpty())
                                    updateRecentProducts(goodsList.getGoodsList());
                            } catch (Exception e) {
                                SecLog.logException(e);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            if (error != null) SecLog.logError("HomeFragment : getRecentProducts onError : " + error.toString());
                        }
                    });
        } catch (Exception ignored) {}
    }

    /**
     * Stops each auto-play banner before the fragment detaches.
     */
    @Override
    public void onDetach() {
        if(binding != null && binding.llMainContents != null) {
            int childCount = binding.llMainContents.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Binding and container are re-checked on each iteration before the cast and
                // release.
                if(binding != null && binding.llMainContents != null && (binding.llMainContents.getChildAt(i) instanceof AutoPlayBannerView)) {
                    ((AutoPlayBannerView)binding.llMainContents.getChildAt(i)).release();
                }
            }
        }
        super.onDetach();
    }

    /**
     * Re-reads the login flag on every resume, so a sign-in or sign-out done elsewhere takes
     * effect when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean logged_in = SettingsManager.getInstance(getActivity()).getBoolean(AppConstants.LOGIN_STATUS, false);
        if(isLoggedIn != logged_in) {
            isLoggedIn = logged_in;
        }
        // Runs on every resume, so the page is rebuilt each time the fragment comes back.
        refreshContent();
        // Uses the value just read from settings; the membership callbacks redraw the header once
        // they finish.
        if(logged_in) loadMemberInfo();
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstance) {
        // Popups are requested once per view creation, not on each resume.
        super.onViewCreated(v, savedInstance);
        isLoggedIn = SettingsManager.getInstance(getActivity()).getBoolean(AppConstants.LOGIN_STATUS, false);
        loadPopupItems();
    }

    /**
     * Fetches membership details for the stored account, saves selected fields into settings and
     * then redraws the header.
     */
    public void loadMemberInfo(){
        JSONObject body = new JSONObject();

        // Declared outside the try block so the query string below still has a value if building
        // the body fails.
        String guid = "";

        try {
            guid = SettingsManager.getInstance(getActivity()).getString(AppConstants.ACCOUNT_GUID, "");
            // The guid goes both into this body and into the query string of the GET below.
            body.put("ivsaguid", guid);
            SecLog.logDebug("getMemberInfo guid : " + guid);
            body.put("ivzzoriginid","");
        } catch (JSONException e) {
            SecLog.logException(e);
        }

        AdobePushManager.create(getActivity())
                .jsonRequest(Request.Method.GET,
                        AppConstants.API_MEMBERSHIP_GETMEMBER_API+"?ivsaguid="+guid,
                        body)
                .sendCurrentRequest(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        SecLog.logDebug("getMemberInfo : onResponse : " + result);
                        try {
                            if(getActivity() != null) {
                                MembershipInfo membershipInfoData;
                                MembershipInfoList membershipInfoList = new Gson().fromJson(result, MembershipInfoList.class);
                                if (membershipInfoList != null && membershipInfoList.getItems() != null) {
                                    // Only the first entry of the returned items is used.
                                    membershipInfoData = membershipInfoList.getItems().get(0);
                                }else{
                                    membershipInfoData = null;
                                }
                                SecLog.logDebug("membershipInfoData : " + membershipInfoData);
                                if(membershipInfoData != null) {
                                    // Only the "S" event type stores the full membership details
                                    switch (membershipInfoData.getEvtype()) {
                                        case "S":
                                            SettingsManager.getInstance(getActivity()).putString("MEMBER_TIER", membershipInfoData.getMemtier());
                                            SettingsManager.getInstance(getActivity()).putString("MEMBER_TIER_NM", membershipInfoData.getMemtiernm());
                                            SettingsManager.getInstance(getActivity()).putString("MEM_ID", membershipInfoData.getMemid());
                                            SettingsManager.getInstance(getActivity()).putString("MEMBER_STATUS", membershipInfoData.getZzmemstatus());
                                            SettingsManager.getInstance(getActivity()).putString("MEMBER_EVTYPE", membershipInfoData.getEvtype());
                                            break;
                                        // These event types record only the event type and leave
                                        // any earlier tier values stored.
                                        case "W":
                                        case "E":
                                            SettingsManager.getInstance(getActivity()).putString("MEMBER_EVTYPE", membershipInfoData.getEvtype());
                                            break;
                                        default:
                                            // Any other event type clears the stored event type.
                                            SettingsManager.getInstance(getActivity()).putString("MEMBER_EVTYPE", "");
                                            break;
                                    }

                                    // Stored as text for every non-null result, whatever its event
                                    // type.
                                    SettingsManager.getInstance(getActivity()).putString("MEMBER_COMMIT_CNT", String.valueOf(membershipInfoData.getCmntCnt()));

                                }
                            }
                        } catch (Exception e) {
                            SecLog.logException(e);
                        }
                        // Runs after the try block, so the header is redrawn even when parsing
                        // fails, using whatever values are stored.
                        updateLoginHeader();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if(getActivity() != null){
                            // A failed request clears only the event type; stored tier and name
                            // values remain and are shown by the header redraw below.
                            SettingsManager.getInstance(getActivity()).putString("MEMBER_EVTYPE", "");
                            if (error != null) {
                                SecLog.logDebug("getMemberInfo : error : " + error.getMessage());
                                if(error.networkResponse != null) SecLog.logDebug("getMemberInfo : statusCode: " + error.networkResponse.statusCode);
                            }
                        }
                        updateLoginHeader();
                    }

                });
    }
}
