/*
 * Builds the settings screen as a list whose row clicks and toggle changes both arrive through one
 * listener, menuListener, handed to SettingsAdapter. Clicks are mapped by index onto SettingItem
 * and start a dial screen, an activity, a URL, the store or a background cache wipe. Toggle
 * changes are rebuilt into push and popup status codes read from the adapter and sent to the host
 * context. onAttach must run before onViewCreated, since both the adapter and the listener depend
 * on the stored context.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.auth.SettingsListener;
import app.log.CommonUtils2;
import app.log.SecLog;
import app.log.SettingsManager;
import app.settings.SettingsAdapter;
import app.ui.binding.SettingFragmentBinding;

import com.samsung.android.rubin.sdk.RunestoneSDK;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.OpenSourceLicenseActivity;
import com.samsung.sec.android.prd.activity.PermissionActivity;
import com.samsung.sec.android.prd.activity.SettingActivity;
import com.samsung.sec.android.prd.activity.TutorialActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.SettingItem;

public class SettingsFragment extends BaseFragment<SettingFragmentBinding> {
    private SettingsAdapter adapter;

    /**
     * Holds the latest cache wipe so a repeated click can cancel it before another one starts.
     */
    private CacheClearTask cacheTask;

    private SettingsListener menuListener = new SettingsListener() {
        @Override
        public void onItemClick(int menuIdx) {    // 항목 클릭시
            SettingItem item = SettingItem.values()[menuIdx];
            switch (item) {
                case DELETE_CACHE_ITEM:
                    // Any earlier wipe that has not been cancelled is cancelled with interruption,
                    // and a fresh task is then always started.
                    if (cacheTask != null && !cacheTask.isCancelled()) {
                        cacheTask.cancel(true);
                        cacheTask = null;
                    }

                    cacheTask = new CacheClearTask();
                    cacheTask.execute();    break;
                case PRODUCT_INQUIRY_ITEM:
                    CommonUtils2.logLinkClick("setting", "555-0100");

                    // The dial number is the row's own title string, so the number shown and the
                    // number dialled come from one resource.
                    String url = "tel:" + getString(item.getTitleResId());

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);  break;
                case PURCHASE_INQUIRY_ITEM:
                    CommonUtils2.logLinkClick("setting", "555-0101");

                    String url1 = "tel:" + getString(item.getTitleResId());
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse(url1));
                    startActivity(intent1);  break;
                case APP_VERSION_ITEM:
                    // The version saved in preferences is read; if none was ever saved the store
                    // is never opened.
                    String recentVersion = SettingsManager.getInstance(context).getString(AppConstants.PREF_SETTING_APP_VERSION, null);
                    // The store opens only when compareVersions returns -1 for the built-in
                    // version against the saved one.
                    if(recentVersion != null && CommonUtils2.compareVersions("2.6.4", recentVersion) == -1) {
                        CommonUtils2.openPlayStore(context, null);
                    }   break;
                case OPEN_SOURCE_LICENSE:
                    CommonUtils2.logLinkClick("setting", "open_source");
                    startActivity(new Intent(context, OpenSourceLicenseActivity.class)); break;
                case TUTORIAL_ITEM:
                    CommonUtils2.logLinkClick("setting", "tutorial");
                    Intent tutorialIntent = new Intent(context, TutorialActivity.class);
                    tutorialIntent.putExtra("APP_START_FROM_SETTING", true);
                    startActivity(tutorialIntent);  break;
                case PRIVACY_POLICY:
                    CommonUtils2.logLinkClick("setting", "privacy_policy");

                    CommonUtils2.openUrl(context, "https://www.company.example/info/privacy/01/");
                    // The host activity is finished once the URL has been handed off.
                    requireActivity().finish(); break;
                case ACCESS_RIGHT:
                    CommonUtils2.logLinkClick("setting", "access_right");
                    startActivity(new Intent(context, PermissionActivity.class)); break;
                case RUNESTONE_SETTING:
                    try {
                        // The flag is passed because the call is made with a plain Context; any
                        // failure is logged and otherwise ignored.
                        RunestoneSDK.INSTANCE.moveToAppsPage(context, "com.samsung.sec.android.prd", "com.samsung.sec.android.prd", Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (Exception e) {
                        SecLog.logException(e);
                    }
                default: break;
            }
        }

        @Override
        public void onCheckedChanged(int settingIdx, boolean isOn) {
            // Without an attached SettingsChangeListener, toggle changes are only shown in the
            // adapter and are not reported anywhere.
            if(listener != null) {
                Bundle data = new Bundle();
                // Both statuses are read back from the adapter, so the bundle reflects every
                // toggle's current state, not just the one that changed.
                data.putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, getPushStatus());
                data.putString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, getPopupStatus());

                SecLog.logDebug("data conf onCheckedChanged : " + getPushStatus() + " // " + getPopupStatus());

                listener.onSettingChanged(data);
            }
        }
    };

    /**
     * Maps the adapter's popup flag to "Y" or "N".
     */
    private String getPopupStatus() {
        if(adapter.isPopupPushEnabled()) {
            return "Y";
        } else {
            return "N";
        }
    }
    /**
     * Maps the two push flags to a two-letter code: both on gives "YY", general alone "NY",
     * marketing alone "MY", neither "NN".
     */
    private String getPushStatus() {
        boolean isGnrPush = adapter.isGeneralPushEnabled(), isMktPush = adapter.isMarketingPushEnabled();

        if(isGnrPush && isMktPush) {
            return "YY";
        } else if(isGnrPush) {
            return "NY";
        } else if (isMktPush) {
            return "MY";
        } else {
            return "NN";
        }
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Set in onAttach and used by the adapter, the click handlers and the cache task.
     */
    private Context context;
    private SettingsContract.SettingsChangeListener listener;

    public interface SettingsFragmentListener {
        void refresh();
    }

    public SettingsFragment() { super(SettingFragmentBinding::inflate); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // The listener stays null when the host does not implement the interface.
        if( context instanceof SettingsChangeListener )
            listener = (SettingsChangeListener) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is laid out vertically with a fresh adapter each time the view is created, so
        // earlier toggle state is not carried over in this object.
        binding.settingList.setHasFixedSize(false);
        binding.settingList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SettingsAdapter(context, menuListener);
        binding.settingList.setAdapter(adapter);

        // Only a SettingActivity host gets a callback that redraws every row through refreshList.
        if (getActivity() instanceof SettingActivity) {
            ((SettingActivity) getActivity()).setSettingsListener(this::refreshList);
        }

    }

    /**
     * An inner class holds a reference to the fragment, so the wipe can outlive the screen while
     * it is still running.
     */
    @SuppressLint("StaticFieldLeak")
    private class CacheClearTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread; the result is unused and always null.
            CommonUtils2.clearCache(context);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Logging and the toast happen only after the wipe finishes, on the main thread, and
            // are skipped if the task was cancelled.
            CommonUtils2.logLinkClick("setting", "cache_del");
            Toast.makeText(context, context.getString(R.string.setting_cache_toast), Toast.LENGTH_SHORT).show();
        }
    }
}
