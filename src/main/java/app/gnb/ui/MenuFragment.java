/*
 * Shows the navigation menu screen. When the view is created, it fetches the menu entries with a
 * GET request carrying the stored account GUID. It parses the JSON reply into a list and splits it
 * into a category grid and a menu grid. On each resume it sets the login and logout buttons from
 * the stored login flag. Login hands sign-in to the host activity, while logout ends the session
 * and swaps in the home fragment; most handlers cast the host to NativeMainActivity, so the
 * fragment needs that activity.
 */
package app.gnb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.SettingActivity;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.ux2_0.gnb.GnbMenu;

import adapter.GnbAdapter;
import adapter.GnbMenuAdapter;

import app.ui.fragment.BaseFragment;

import app.ui.binding.MenuBinding;

import app.account.AdobePushManager;

import app.log.AnalyticsTracker;
import app.log.InsiderEventBridge;
import app.log.ScrollHelper;
import app.log.SecLog;
import app.log.SettingsManager;

import app.banner.GridSpacingDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuFragment extends BaseFragment<MenuBinding> {
    public MenuFragment() {
        super(MenuBinding::inflate);
    }

    /**
     * Replaces the shared fragment container with a fresh HomeFragment and also switches the
     * host's selected tab to home, so the tab bar matches the shown screen.
     */
    private void goToHome(){
        SecLog.logDebug("[WebViewFragment] finishFragment");

        HomeFragment mainFragment = new HomeFragment();
        FragmentTransaction transaction =  getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_fragment, mainFragment).commit();
        ((NativeMainActivity) getActivity()).changeTab(NativeMainActivity.Tab.TAB_HOME);
    }

    /********** DATA LOAD **********/
    private void loadGnbCategories() {
        String url = AppConstants.API_GET_GNB_CATEGORY;

        Map<String, String> requestHeaders = new HashMap<>();
        // Falls back to an empty string when no GUID is stored, so the header is sent either way.
        requestHeaders.put("Guid", SettingsManager.getInstance(getContext()).getString(AppConstants.ACCOUNT_GUID, ""));

        try {
            // Adds the platform query parameter, so the request goes to the constant URL followed
            // by "?os=AOS".
            url+="?os="+"AOS";
            AdobePushManager.create(getContext())
                    .setHeaders(requestHeaders)
                    .jsonRequestWithListener(Request.Method.GET, url, null)
                    .sendCurrentRequest(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String data) {
                            try {
                                Type listType = new TypeToken<List<GnbMenu>>() {
                                }.getType();
                                // Any failure here is caught below and logged as a parsing error,
                                // including a null list or a null menu type reaching
                                // showCategories, and then neither grid gets an adapter.
                                List<GnbMenu> gnbCategories = new Gson().fromJson(data, listType);
                                showCategories(gnbCategories);
                                InsiderEventBridge.mapToStringArray(gnbCategories, GnbMenu::getEnName);
                            } catch (Exception e) {
                                SecLog.logError("MenuFragment : getGnbCategory onError : " + "Parsing Error");
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // Volley may hand over a null error, which is only logged when
                            // present.
                            if (error != null)
                                SecLog.logError("MenuFragment : getGnbCategory onError : " + error.getMessage());
                        }
                    });
        } catch (Exception e) {

        }
    }

    private void showCategories(List<GnbMenu> gnbCategories) {
        List<GnbMenu> menuList = new ArrayList<>();
        List<GnbMenu> categoryList = new ArrayList<>();
        for(int i=0; i<gnbCategories.size(); i++) {
            // Entries of type "10" go to the category grid and all others to the menu grid. For
            // example, types "10", "20", "10" give two categories and one menu item, each list
            // keeping the server's order.
            if(gnbCategories.get(i).getMenuType().equals("10") ){
                categoryList.add(gnbCategories.get(i));
            }else{
                menuList.add(gnbCategories.get(i));
            }

        }
        binding.gnbMenuList.setAdapter(new GnbMenuAdapter(requireActivity(), menuList));
        binding.gnbCategoryList.setAdapter(new GnbAdapter(requireActivity(), categoryList));
        // The decoration is added on every call, so a repeated load would stack spacing on the
        // same grid.
        binding.gnbMenuList.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.gnb_category_item_space), 2));
    }

    /**
     * Ignores the clicked view and opens the host's search.
     */
    private static void openMenu(NativeMainActivity activity, View v) {
        activity.openSearch();
    }

    /********** USER INTERACTIONS **********/
    private void onLogoutClick(View v) {
        AnalyticsTracker.createAction("click_account")
                .setProp(7, "app:logout")
                .setProp(11, "app:logout")
                .send();

        // A failed logout is only logged; the fragment still returns to home.
        try {
            ((NativeMainActivity) getActivity()).logoutSamsungAccount();
        } catch (Exception e) {
            SecLog.logException(e);
        }
        goToHome();
    }

    private void onLoginResult(String data) {
        // "N" means sign-in produced no login; any other value is passed to the host as login data
        // and both buttons are disabled to block repeat taps.
        if (!"N".equals(data)) {
            ((NativeMainActivity) getActivity()).initLogin(null, data);
            setLoginButtonsEnabled(false);
        }

    }

    private void onLoginClick(View v) {
        AnalyticsTracker.createAction("click_account")
                .setProp(7, "app:login")
                .setProp(11, "app:login")
                .send();
        ((NativeMainActivity) getActivity()).requestSASDKSignIn(data -> {
            onLoginResult(data);
        });
    }

    private void onSettingsClick(View v) {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    /********** LIFECYCLE **********/
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshing on resume picks up a login state changed elsewhere, such as in the settings
        // screen or during sign-in.
        updateLoginButtons();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured once so the click and scroll lambdas below use the same host.
        NativeMainActivity activity = (NativeMainActivity) requireActivity();

        loadGnbCategories();

        binding.searchButton.setOnClickListener(v -> openMenu(activity, v));

        // Clears the host's floating buttons while this screen is shown.
        activity.setFabList(null);

        // Links scrolling of the content view to the host's up-arrow view and collapses the host's
        // bottom sheet through the callback.
        ScrollHelper.attachScrollListeners(binding.contentView, activity,  activity.getUpArrowView(), () ->  activity.collapseBottomSheet());

        binding.logoutButton.setOnClickListener(this::onLogoutClick);

        binding.loginButton.setOnClickListener(this::onLoginClick);

        binding.settingsButton.setOnClickListener(this::onSettingsClick);

        ((NativeMainActivity) getActivity()).hideLoadingViewAsync();
    }

    /**
     * Shows exactly one of the two buttons; a missing login flag reads as false, so the login
     * button is shown.
     */
    void updateLoginButtons(){
        if(SettingsManager.getInstance(getActivity()).getBoolean(AppConstants.LOGIN_STATUS, false)) {
            binding.loginButton.setVisibility(View.GONE);
            binding.logoutButton.setVisibility(View.VISIBLE);
        } else {
            binding.loginButton.setVisibility(View.VISIBLE);
            binding.logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same enabled state to both buttons, whichever of them is visible.
     */
    private void setLoginButtonsEnabled(boolean enabled) {
        binding.logoutButton.setEnabled(enabled);
        binding.loginButton.setEnabled(enabled);
    }
}
