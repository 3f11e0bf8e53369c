/*
 * Hosts the settings screen in a SettingsFragment and applies push-notification choices only when
 * the screen closes. While it is open, onSettingChanged stages new values under the LOCAL_ keys;
 * finish runs syncPushSettings, which copies staged values that differ into the applied keys and,
 * for a changed push status, sends the status with the stored push token to the registration API.
 * A successful request makes the applied status the new backup; a failed one restores the backup
 * into both applied keys. onRestart asks the listener given to setSettingsListener to refresh.
 */
package com.samsung.sec.android.prd.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

import app.auth.ViewBindingActivity;

import app.ui.binding.ActivitySettingBinding;

import app.ui.fragment.SettingsContract;
import app.ui.fragment.SettingsFragment;

import org.json.JSONException;

import app.account.AdobePushManager;

import app.log.CommonUtils2;
import app.log.SecLog;
import app.log.SettingsManager;

public class SettingActivity extends ViewBindingActivity<ActivitySettingBinding> implements SettingsContract.SettingsChangeListener {

    /**
     * Set in onCreate and used for SettingsManager access; null before onCreate.
     */
    private Context context3;
    /**
     * Null until setSettingsListener is called; onRestart skips the refresh while it is null.
     */
    private SettingsFragment.SettingsFragmentListener settingsListener;

    public SettingActivity() {
        super(ActivitySettingBinding::inflate);
    }

    private void showSettingsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so a recreated activity still
        // shows only one.
        fragmentTransaction.replace(R.id.fragment_container, new SettingsFragment());
        fragmentTransaction.commit();
    }

    /**
     * finish also syncs the push settings before the activity closes.
     */
    private void onBackClicked(View view) {
        CommonUtils2.logLinkClick("setting", "back");
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context3 = this;

        showSettingsFragment();
        binding.closeButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Local and applied values fall back to the same PREF_DEFAULT_ defaults, so when nothing was
     * staged each pair matches and nothing is written. A popup change is only saved locally; a
     * push status change is also sent to the server when a token exists.
     */
    private void syncPushSettings() {
        String currentPushSetting = SettingsManager.getInstance(context3).getString(AppConstants.SETTING_UPDATE_PUSH_STATUS, AppConstants.PREF_DEFAULT_PUSH_STATUS);
        String currentPushPopupSetting = SettingsManager.getInstance(context3).getString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, AppConstants.PREF_DEFAULT_POPUP_PUSH_STATUS);
        String localPushSetting = SettingsManager.getInstance(context3).getString(AppConstants.SETTING_UPDATE_LOCAL_PUSH_STATUS, AppConstants.PREF_DEFAULT_PUSH_STATUS);
        String localPushPopupSetting = SettingsManager.getInstance(context3).getString(AppConstants.SETTING_UPDATE_LOCAL_PUSH_POPUP_STATUS, AppConstants.PREF_DEFAULT_POPUP_PUSH_STATUS);

        SecLog.logDebug("data conf updatePushState1 : " + currentPushSetting + " // " + localPushSetting);
        SecLog.logDebug("data conf updatePushState2 : " + currentPushPopupSetting + " // " + localPushPopupSetting);

        // 값 업데이트
        if (!currentPushPopupSetting.equals(localPushPopupSetting)) {
            SettingsManager.getInstance(context3).putString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, localPushPopupSetting);
        }

        // 값 업데이트
        if (!currentPushSetting.equals(localPushSetting)) {
            SettingsManager.getInstance(context3).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, localPushSetting);

            String token = SettingsManager.getInstance(getApplicationContext()).getString(AppConstants.PREF_PUSH_TOKEN, "");
            // Logs only whether a token exists, masked as ****.
            SecLog.logDebug("token:::::::" + (TextUtils.isEmpty(token) ? "" : "****"));

            // Without a token the new status is saved locally but never sent.
            if (!TextUtils.isEmpty(token)) {
                try {
                    // A JSONException while building the request body is logged and no request is
                    // sent, leaving the local change in place.
                    AdobePushManager.getInstance(this).jsonRequest(Request.Method.POST, AppConstants.API_REGISTRATION, CommonUtils2.buildPushInfoJson(SettingActivity.this, token, localPushSetting)).sendCurrentRequest(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String data) {

                            // The applied status read back here becomes the backup that a later
                            // failed request restores; the token is also passed to
                            // registerAdobeTokenAsync.
                            String pushStatus = SettingsManager.getInstance(getApplicationContext()).getString(AppConstants.SETTING_UPDATE_PUSH_STATUS, AppConstants.PREF_DEFAULT_PUSH_STATUS);
                            AdobePushManager.getInstance(context3).registerAdobeTokenAsync(token);
                            SecLog.logDebug("pushStatus111:::::::" + pushStatus);

                            SettingsManager.getInstance(getApplicationContext()).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS_BACKUP, pushStatus);
                        }

                        // Both the push and popup statuses are set from the push status backup,
                        // undoing the change made in syncPushSettings.
                        @Override
                        public void onError(VolleyError error) {
                            // 원래 값으로 복구
                            String pushStatusBackup = SettingsManager.getInstance(getApplicationContext()).getString(AppConstants.SETTING_UPDATE_PUSH_STATUS_BACKUP, AppConstants.PREF_DEFAULT_PUSH_STATUS);
                            SettingsManager.getInstance(getApplicationContext()).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, pushStatusBackup);
                            SettingsManager.getInstance(getApplicationContext()).putString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, pushStatusBackup);
                        }
                    });
                } catch (JSONException ex) {
                    SecLog.logException(ex);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (settingsListener != null) {
            settingsListener.refresh();
        }
    }

    public void setSettingsListener(SettingsFragment.SettingsFragmentListener listener) {
        this.settingsListener = listener;
    }

    /**
     * Syncing happens before super.finish, so closing through finish, as the close button does,
     * applies staged changes; the server reply arrives after the activity is gone.
     */
    @Override
    public void finish() {
        syncPushSettings();
        super.finish();
    }

    /**
     * Only stages values under the LOCAL_ keys; null or empty entries are skipped, so a bundle
     * with just the push key leaves the staged popup value as it was.
     */
    @Override
    public void onSettingChanged(Bundle bundle) {
        String currentPushSetting = bundle.getString(AppConstants.SETTING_UPDATE_PUSH_STATUS);
        String currentPushPopupSetting = bundle.getString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS);

        if (!TextUtils.isEmpty(currentPushSetting)) {
            SettingsManager.getInstance(context3).putString(AppConstants.SETTING_UPDATE_LOCAL_PUSH_STATUS, currentPushSetting);
        }

        if (!TextUtils.isEmpty(currentPushPopupSetting)) {
            SettingsManager.getInstance(context3).putString(AppConstants.SETTING_UPDATE_LOCAL_PUSH_POPUP_STATUS, currentPushPopupSetting);
        }
    }
}
