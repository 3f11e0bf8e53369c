/*
 * Drives a settings screen: a RecyclerView filled by SettingAdapter, whose item clicks and
 * push-switch changes come back through the anonymous SettingListener held in itemListener. A
 * click picks a SettingItem by index and then clears the cache on a background task, opens the
 * store, opens the dialer, starts another activity, or hands a URL back to the host activity and
 * finishes it. A switch change packs the current push status codes into a Bundle for a host that
 * implements SettingChangeListener. onAttach must run first to set appContext and the listener,
 * then onCreateView binds the list, then onViewCreated builds the adapter that the status helpers
 * read.
 */
package com.samsung.sec.android.prd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.MainActivity;
import com.samsung.sec.android.prd.activity.OpenSourceLicenseActivity;
import com.samsung.sec.android.prd.activity.PermissionActivity;
import com.samsung.sec.android.prd.activity.TutorialActivity;
import com.samsung.sec.android.prd.adapter.SettingAdapter;
import com.samsung.sec.android.prd.data.SettingItem;
import com.samsung.sec.android.prd.data.AppConstants;
import app.log.CommonUtils2;
import app.log.SettingsManager;

import listener.SettingListener;

import app.log.SecLog;

public class SettingFragment extends BaseSettingFragment {

    /**
     * Context given to onAttach, reused for intents, preferences, the adapter and the cache task.
     */
    private Context appContext;
    private SettingAdapter settingAdapter;
    /**
     * Set only when the host context implements SettingChangeListener; otherwise it stays null and
     * switch changes go nowhere.
     */
    private SettingChangeListener settingListener;
    @BindView(R.id.setting_list)
    RecyclerView recyclerView;

    /**
     * Most recent cache-clearing task, so a repeated click can cancel one still in progress.
     */
    private ClearCacheTask cacheTask;

    private SettingListener itemListener = new SettingListener() {
        @Override
        public void onItemClicked(int itemNum) {
            // itemNum is used as an ordinal into SettingItem.values(), so adapter positions must
            // follow enum order; an index outside that range throws
            // ArrayIndexOutOfBoundsException.
            SettingItem item = SettingItem.values()[itemNum];
            switch (item) {
                case DELETE_CACHE_ITEM:
                    if (cacheTask != null && !cacheTask.isCancelled()) {
                        cacheTask.cancel(true);
                        cacheTask = null;
                    }
                    // An AsyncTask instance can run only once, so every click builds a new task.
                    cacheTask = new ClearCacheTask();
                    cacheTask.execute();
                    break;
                // no DELETE_AR_STORAGE_ITEM in this version's SettingItem
                // case DELETE_AR_STORAGE_ITEM:
                //     Logger.event("DELETE_AR_STORAGE_ITEM");
                //     AppUtils.sendEvent("setting", "save_del");
                //     break;
                case APP_VERSION_ITEM:
                    // The null default means that with no stored version the check is skipped and
                    // nothing happens.
                    String appVersion = SettingsManager.getInstance(appContext).getString
                            (AppConstants.PREF_SETTING_APP_VERSION, null);
                    if (appVersion != null) {
                        // The stored version is newer than this build
                        if (CommonUtils2.compareVersions("2.1.1", appVersion) == -1) {
                            CommonUtils2.openPlayStore(appContext, null);
                        }
                    }
                    break;
                case PRODUCT_INQUIRY_ITEM:
                    CommonUtils2.logLinkClick("setting", "555-0100");
                    // The item's own title string becomes the number, so the displayed text is the
                    // dialled text; ACTION_DIAL fills in the dialer without placing the call.
                    String productNumber = "tel:" + getString(item.getTitleResId());
                    Intent productIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(productNumber));
                    startActivity(productIntent);
                    break;
                case PURCHASE_INQUIRY_ITEM:
                    CommonUtils2.logLinkClick("setting", "555-0101");
                    String purchaseNumber = "tel:" + getString(item.getTitleResId());
                    Intent purchaseIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(purchaseNumber));
                    startActivity(purchaseIntent);
                    break;
                case TUTORIAL_ITEM:
                    CommonUtils2.logLinkClick("setting", "tutorial");
                    Intent tutorialIntent = new Intent(appContext, TutorialActivity.class);
                    tutorialIntent.putExtra("APP_START_FROM_SETTING", true);
                    startActivity(tutorialIntent);
                    break;
                case OPEN_SOURCE_LICENSE:
                    CommonUtils2.logLinkClick("setting", "open_source");
                    Intent openSourceLicenseIntent = new Intent(appContext, OpenSourceLicenseActivity.class);
                    startActivity(openSourceLicenseIntent);
                    break;
                case ACCESS_RIGHT:
                    CommonUtils2.logLinkClick("setting", "access_right");
                    Intent accessIntent = new Intent(appContext, PermissionActivity.class);
                    startActivity(accessIntent);
                    break;
                case PRIVACY_POLICY:
                    CommonUtils2.logLinkClick("setting", "privacy_policy");
                    // Instead of showing the page here, the URL rides on a result intent and the
                    // host finishes, so the activity that started the host for a result receives
                    // it.
                    Intent privaIntent = new Intent(requireActivity(), MainActivity.class);
                    privaIntent.putExtra(AppConstants.WEBVIEW_INTENT_URL_SETTING, "https://www.company.example/info/privacy/01/");
                    requireActivity().setResult(Activity.RESULT_OK, privaIntent);
                    requireActivity().finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPushSwitchChanged(int itemNum, boolean isChecked) {
            // Both codes are read fresh from the adapter rather than from itemNum or isChecked, so
            // the bundle reflects every switch at once.
            if (settingListener != null) {
                Bundle updateBundle = new Bundle();
                updateBundle.putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, getPushStatus());
                updateBundle.putString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, getPushPopupStatus());
                SecLog.logDebug("data conf onCheckedChanged : " + getPushStatus() + " // " + getPushPopupStatus());
                settingListener.onSettingChanged(updateBundle);
            }
        }
    };

    /**
     * Maps the popup switch to "Y" or "N".
     */
    private String getPushPopupStatus() {
        if (settingAdapter.isPopupPushEnabled()) {
            return "Y";
        } else {
            return "N";
        }
    }

    // Two-letter code built from the general and marketing push switches
    private String getPushStatus() {
        // Examples: general on and marketing on gives "YY", general on and marketing off gives
        // "NY", general off and marketing on gives "MY", both off gives "NN".
        boolean pushGeneral = settingAdapter.isGeneralPushEnabled();
        boolean pushMessage = settingAdapter.isMarketingPushEnabled();
        if (pushGeneral && pushMessage) {
            return "YY";
        } else if (pushGeneral) {
            return "NY";
        } else if (pushMessage) {
            return "MY";
        } else {
            return "NN";
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_setting, container, false);
        // Keeps the binding in the inherited unbinder field; recyclerView is non-null only after
        // this bind.
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here so that it is set before onViewCreated and the click handlers use it.
        appContext = context;

        if (context instanceof SettingChangeListener) {
            settingListener = (SettingChangeListener) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        // The adapter exists only from this point, so getPushStatus and getPushPopupStatus must
        // not be called earlier.
        settingAdapter = new SettingAdapter(appContext, itemListener);
        recyclerView.setAdapter(settingAdapter);
    }

    @SuppressLint("StaticFieldLeak")
    private class ClearCacheTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... voids) {
            CommonUtils2.clearCache(appContext);
            // No result value is needed; the String type parameters carry nothing.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            CommonUtils2.logLinkClick("setting", "cache_del");
            // Uses the context captured in onAttach, so the toast still has a context to draw from
            // after the clearing finishes.
            Toast.makeText(appContext, appContext.getString(R.string.setting_cache_toast), Toast.LENGTH_SHORT).show();
        }
    }
}
