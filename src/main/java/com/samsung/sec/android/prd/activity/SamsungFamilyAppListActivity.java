/*
 * Shows a list of recommended apps fetched from a server and lets the user open or download one.
 * onCreate stores the context, builds the RecyclerView and its adapter over appItems, and then
 * starts the request. The result is parsed, appended to appItems and sorted, and the adapter is
 * refreshed. Tapping an item launches the installed app, opens the Play Store market, or shows a
 * download banner. The banner's two buttons open the Galaxy store or the Play Store for the item
 * recorded in selectedIndex.
 */
package com.samsung.sec.android.prd.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.settings.AppListAdapter;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.AppInfoData;
import com.samsung.sec.android.prd.data.AppInfoList;

import app.auth.IntCallback;
import app.auth.ViewBindingActivity;

import app.ui.binding.FamilyAppsActivityBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.account.AdobePushManager;

import app.log.CommonUtils2;
import app.log.SecLog;

public class SamsungFamilyAppListActivity extends ViewBindingActivity<FamilyAppsActivityBinding> {

    /**
     * Handed to the adapter in setupRecyclerView and filled by loadAppList; the click index and
     * selectedIndex refer to its positions.
     */
    private List<AppInfoData> appItems = new ArrayList<>();
    /**
     * Stays -1 until an item is clicked; the store buttons read it, and with -1 the get call
     * throws and the exception is only logged.
     */
    public int selectedIndex = -1;
    private Context context2;
    private AppListAdapter adapter;

    public SamsungFamilyAppListActivity() {
        super(FamilyAppsActivityBinding::inflate);
    }

    private void loadAppList() {
        String url = AppConstants.API_APP_RECOMMEND + "?page=0";
        AdobePushManager.create(context2).jsonRequestNoBody(0, url).setResultListener(new AdobePushManager.ResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    Gson gson = new Gson();
                    AppInfoList appInfos = gson.fromJson(result, AppInfoList.class);
                    // Items are appended rather than replaced, so a second successful load would
                    // add duplicates; a null item list throws and lands in the catch.
                    appItems.addAll(appInfos.getItems());
                    Collections.sort(appItems, new Comparator<AppInfoData>() {
                        @Override
                        public int compare(AppInfoData o1, AppInfoData o2) {
                            // Sorts ascending by sortSeq; for example, sequences 3, 1, 2 become 1,
                            // 2, 3, and equal values keep server order because Collections.sort is
                            // stable.
                            if (o1.getSortSeq() > o2.getSortSeq()) {
                                return 1;
                            } else if (o1.getSortSeq() < o2.getSortSeq()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    SecLog.logException(e);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void onBackClicked(View view) {
        CommonUtils2.logLinkClick("samsung_app", "back");
        finish();
    }

    private void openInAppStore(View view) {
        try {
            context2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appItems.get(selectedIndex).getPkgNm())));
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    private void openInPlayStore(View view) {
        try {
            context2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appItems.get(selectedIndex).getPkgNm())));

        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    private void hideBanner(View view) {
        binding.appDownloadDimLayout.setVisibility(View.GONE);
    }

    private IntCallback itemClickListener = new IntCallback() {
        @Override
        public void onValue(int index) {
            // Recorded first so the banner buttons know which item to open.
            selectedIndex = index;
            // Installed apps are launched directly; otherwise an empty Galaxy download URL sends
            // the user straight to the Play Store, and a present one shows the banner offering
            // both stores.
            if (CommonUtils2.isPackageInstalled(context2, appItems.get(index).getPkgNm())) {
                Intent intent = context2.getPackageManager().getLaunchIntentForPackage(appItems.get(index).getPkgNm());
                context2.startActivity(intent);
            } else {
                if (TextUtils.isEmpty(appItems.get(index).getGlxDwnUrl())) {
                    CommonUtils2.openPlayStoreMarket(appItems.get(index).getPkgNm());
                } else {
                    binding.appDownloadDimLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(CommonUtils2.loadDrawable(context2, R.drawable.samsung_family_app_line));
        adapter = new AppListAdapter(this, appItems, itemClickListener);
        binding.familyAppsList.setAdapter(adapter);
        binding.familyAppsList.addItemDecoration(dividerItemDecoration);
        binding.familyAppsList.setLayoutManager(linearLayoutManager);

        binding.closeButton.setOnClickListener(this::onBackClicked);
        binding.appDownloadGalaxy.setOnClickListener(this::openInAppStore);
        binding.appDownloadGoogle.setOnClickListener(this::openInPlayStore);
        binding.appDownloadDimCloseButton.setOnClickListener(this::hideBanner);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setupRecyclerView, which uses context2 to load the divider drawable, and
        // before loadAppList, which builds the request from it.
        context2 = this;
        // The adapter must exist before loadAppList runs, since the result callback calls
        // notifyDataSetChanged on it.
        setupRecyclerView();
        loadAppList();
    }
}
