/*
 * Lets the user pick interest items and register them. categories and selectedItems are single
 * lists shared by both adapters, so a change through either adapter goes to onSelectionChanged,
 * which refreshes both and enables register only while something is selected. Categories come from
 * a GET on create, and an error there leaves for the main screen. Register posts the selected menu
 * numbers with the stored account GUID and returns to main on success. Close and back also go to
 * the main screen.
 */
package com.samsung.sec.android.prd.activity.ux2_0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.account.AdobePushManager;
import adapter.InterestCategoryAdapter;
import adapter.ItemRemoveAdapter;
import app.auth.ViewBindingActivity;
import app.ui.binding.ActivityInterestBinding;
import app.log.SecLog;
import app.log.SettingsManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.ux2_0.interest.InterestCategory;
import com.samsung.sec.android.prd.data.ux2_0.interest.SubInterestCategory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 관심 카테고리 선택 (온보딩 로그인 후 관심 카테고리가 없을 때 NativeMainActivity 가 연다): 카테고리를 고르고 칩으로
 * 세부 항목을 선택/해제, 선택한 항목은 아래 목록에서 지울 수 있다. 등록하면 메인으로 돌아간다.
 */
public class InterestActivity extends ViewBindingActivity<ActivityInterestBinding> {
    /**
     * Handed to InterestCategoryAdapter along with the shared lists.
     */
    private static final int PAGE_SIZE = 4;
    private final List<InterestCategory> categories = new ArrayList<>();
    /**
     * The same instance is shared by both adapters and read at register time, so it must be
     * changed in place, never replaced.
     */
    private final List<SubInterestCategory> selectedItems = new ArrayList<>();
    private InterestCategoryAdapter categoryAdapter;
    private ItemRemoveAdapter selectedAdapter;

    public InterestActivity() {
        super(ActivityInterestBinding::inflate);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryAdapter = new InterestCategoryAdapter(this, categories, selectedItems, PAGE_SIZE);
        // Both adapters report through the same method, so the two lists stay in step.
        categoryAdapter.setListener(this::onSelectionChanged);
        binding.rvInterestCategories.setAdapter(categoryAdapter);
        selectedAdapter = new ItemRemoveAdapter(this, selectedItems);
        selectedAdapter.setListener(this::onSelectionChanged);
        binding.rvSelectedInterests.setAdapter(selectedAdapter);
        binding.tvRegister.setOnClickListener(this::onRegisterClick);
        binding.ivClose.setOnClickListener(view -> openMain());
        fetchInterestCategories();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main screen through openMain instead of only closing.
        openMain();
    }

    private void onSelectionChanged() {
        categoryAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        binding.tvRegister.setEnabled(!selectedItems.isEmpty());
    }

    private void fetchInterestCategories() {
        AdobePushManager
                .create(this)
                .jsonRequestNoBody(Request.Method.GET, AppConstants.API_GET_INTEREST_CATEGORY)
                .sendCurrentRequest(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            Type type = new TypeToken<List<InterestCategory>>() {}.getType();
                            // The response is a JSON array of categories appended to the shared
                            // list; any exception while parsing or adding is logged, and the
                            // adapter refreshes either way.
                            categories.addAll(new Gson().fromJson(result, type));
                        } catch (Exception e) {
                            SecLog.logException(e);
                        }
                        categoryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        SecLog.logError("fetchInterestCategories onError : " + error);
                        // The screen is useless without categories, so an error sends the user to
                        // the main screen.
                        openMain();
                    }
                });
    }

    private void onRegisterClick(View view) {
        JSONObject body = new JSONObject();
        try {
            JSONArray gnbMenuNoList = new JSONArray();
            // Menu numbers go in selection order, so two selected items give a two-element
            // gnbMenuNoList.
            for (SubInterestCategory item : selectedItems) {
                gnbMenuNoList.put(item.getGnbMenuNo());
            }
            body.put("gnbMenuNoList", gnbMenuNoList);
        } catch (JSONException e) {
            SecLog.logException(e);
        }
        Map<String, String> headers = new HashMap<>();
        // Sent with the stored account GUID, or an empty value when none is stored.
        headers.put("Guid", SettingsManager.getInstance(this).getString(AppConstants.ACCOUNT_GUID, ""));
        AdobePushManager
                .create(this)
                .setHeaders(headers)
                .jsonRequest(Request.Method.POST, AppConstants.API_INTEREST_CATEGORY_REGISTER, body)
                .sendCurrentRequest(new AdobePushManager.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        SecLog.logDebug("registerInterestCategory onSuccess : " + result);
                        openMain();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failed registration is only logged; the screen stays open with the
                        // selection kept, so register can be pressed again.
                        SecLog.logError("registerInterestCategory onError : " + error);
                    }
                });
    }

    private void openMain() {
        // Always opens main and finishes, so this screen does not stay on the stack.
        startActivity(new Intent(this, NativeMainActivity.class));
        finish();
    }
}
