/*
 * Reads the Play install referrer and records the app's install timeline. requestReferrer opens a
 * connection on the InstallReferrerClient taken from the component provider. After a successful
 * setup, collectReferrerData fills a shared map with the click and install-begin timestamps, the
 * package's first install time, the referrer string, the current time as first open and an ad key
 * parsed from the referrer, and it writes each value to local storage as well. Every outcome of
 * requestReferrer marks the referrer step completed and passes the map to the callback; the map
 * stays empty unless collectReferrerData ran. isReferrerMissing later checks whether a referrer
 * string was stored.
 */
package io.selvedex.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.utils.CommonUtils;

import java.net.URLDecoder;
import java.util.HashMap;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.installreferrer.api.InstallReferrerStateListener;

public final class InstallReferrerHandler {
    public final ComponentProvider components;
    public final Context context;
    public InstallReferrerClient referrerClient;

    /**
     * Receives the referrer map and this handler once requestReferrer reaches an outcome.
     */
    public interface ReferrerCallback {
        void onComplete(HashMap<String, Object> referrerModel, InstallReferrerHandler handler);
    }

    public InstallReferrerHandler(Context context, ComponentProvider components) {
        this.context = context;
        this.components = components;
        // The client is taken from the component provider, which this cast requires to be an
        // AppComponents instance.
        referrerClient = ((AppComponents) components).getRemoteConfig();
    }

    /**
     * Static, so the connection listener can call it with the outer handler. A RemoteException
     * from getInstallReferrer aborts before anything is stored, which leaves both the map and
     * storage untouched.
     */
    public static void collectReferrerData(InstallReferrerHandler self, HashMap<String, Object> referrerModel, InstallReferrerClient referrerClient) {
        // -1 marks an unknown timestamp, either because the response was null or because the
        // service reported 0.
        long marketInstallBtnClicked = -1;
        long appInstallStart = -1;
        int appInstallCompleted;
        String referrer = null;
        String clickAdKey = null;

        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            if (response != null) {
                referrer = response.getInstallReferrer();
                if (!CommonUtils.isNullOrEmpty(referrer)) {
                    try {
                        // The referrer is a bare query string, so prefixing a placeholder URL lets
                        // Uri parse it; a referrer of abx_tid=abc&utm_source=x yields abc.
                        String uid = Uri.parse("http://referrer.example?" + referrer).getQueryParameter("abx_tid");
                        if (!CommonUtils.isNullOrEmpty(uid)) {
                            clickAdKey = uid;
                        } else {
                            // Retries on the URL-decoded referrer, which covers separators that
                            // arrive encoded: abx_tid%3Dabc decodes to abx_tid=abc. A parse
                            // failure is only logged and leaves clickAdKey null.
                            uid = Uri.parse("http://referrer.example?" + URLDecoder.decode(referrer)).getQueryParameter("abx_tid");
                            if (!CommonUtils.isNullOrEmpty(uid)) {
                                clickAdKey = uid;
                            }
                        }
                    } catch (Exception ex) {
                        AbxLog.e(ex, true);
                    }
                }

                marketInstallBtnClicked = response.getReferrerClickTimestampSeconds();
                // A reported 0 means no click time and becomes the same -1 used when the response
                // is null.
                if (marketInstallBtnClicked == 0) {
                    marketInstallBtnClicked = -1;
                }

                appInstallStart = response.getInstallBeginTimestampSeconds();
                if (appInstallStart == 0) {
                    appInstallStart = -1;
                }
            }

            // Each value goes both into the map for the callback and into local storage, even when
            // it is null or -1.
            DataRegistry localStorage = ((AppComponents) self.components).localStorage;
            referrerModel.put("abx:market_install_btn_clicked", marketInstallBtnClicked);
            localStorage.put(new PreferenceEntry(
                    PreferenceKey.LONG_MARKET_INSTALL_BTN_CLICKED,
                    marketInstallBtnClicked,
                    5, InstallReferrerHandler.class.getName(), true));

            referrerModel.put("abx:app_install_start", appInstallStart);
            localStorage.put(new PreferenceEntry(
                    PreferenceKey.LONG_APP_INSTALL_START,
                    appInstallStart,
                    5, InstallReferrerHandler.class.getName(), true));

            try {
                PackageManager packageManager = self.context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        self.context.getPackageName(), 0);
                // firstInstallTime is in milliseconds and is stored as whole seconds, so 1234567
                // ms becomes 1234.
                appInstallCompleted = (int) (packageInfo.firstInstallTime / 1000);
                referrerModel.put("abx:app_install_completed", appInstallCompleted);
            } catch (PackageManager.NameNotFoundException ex) {
                // 0 is recorded as the install-completed time when the package lookup fails.
                appInstallCompleted = 0;
                referrerModel.put("abx:app_install_completed", appInstallCompleted);
            }
            localStorage.put(new PreferenceEntry(
                    PreferenceKey.INT_APP_INSTALL_COMPLETED,
                    appInstallCompleted,
                    5, InstallReferrerHandler.class.getName(), true));

            referrerModel.put("abx:referrer", referrer);
            localStorage.put(new PreferenceEntry(
                    PreferenceKey.STRING_REFERRER,
                    referrer,
                    5, InstallReferrerHandler.class.getName(), true));

            // First open is taken as the moment collection runs, in seconds since the epoch.
            int appFirstOpen = (int) (System.currentTimeMillis() / 1000);
            referrerModel.put("abx:app_first_open", appFirstOpen);
            localStorage.put(new PreferenceEntry(
                    PreferenceKey.INT_APP_FIRST_OPEN,
                    appFirstOpen,
                    5, InstallReferrerHandler.class.getName(), true));

            referrerModel.put("abx:click_adkey", clickAdKey);
            localStorage.put(new PreferenceEntry(
                    PreferenceKey.STRING_CLICK_ADKEY,
                    clickAdKey,
                    5, InstallReferrerHandler.class.getName(), true));

        } catch (RemoteException ex) {
            AbxLog.e(ex, true);
        }

    }

    /**
     * True when the stored referrer string is absent or empty.
     */
    public final boolean isReferrerMissing() {
        DataRegistry localStorage = ((AppComponents) components).localStorage;
        String referrer = localStorage.getString(
                PreferenceKey.STRING_REFERRER, (String) null);
        return CommonUtils.isNullOrEmpty(referrer);
    }

    public final void setReferrerCompleted(boolean referrerCompleted) {
        DataRegistry localStorage = ((AppComponents) components).localStorage;
        localStorage.put(new PreferenceEntry(
                PreferenceKey.BOOLEAN_IS_INSTALL_REFERRER_COMPLETED,
                referrerCompleted,
                5, InstallReferrerHandler.class.getName(), true));
    }

    /**
     * Every exit path calls setReferrerCompleted(true) before the callback, so the completed flag
     * is set even when no referrer was obtained.
     */
    public final void requestReferrer(ReferrerCallback callback) {
        final HashMap<String, Object> referrerModel = new HashMap<>();

        if (components == null) {
            AbxLog.w("ComponentsFactory is null", true);
            setReferrerCompleted(true);
            callback.onComplete(referrerModel, this);
            return;
        }

        if (CommonUtils.isNull(context)) {
            AbxLog.w("Context is null", true);
            setReferrerCompleted(true);
            callback.onComplete(referrerModel, this);
            return;
        }

        try {
            // Results arrive through this listener, so the callback may run after requestReferrer
            // has returned.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only code 0, a successful setup, triggers collection; any other code is just
                    // logged, and the callback receives an empty map.
                    switch (responseCode) {
                        case 0:
                            collectReferrerData(InstallReferrerHandler.this, referrerModel, referrerClient);
                            break;
                        case 1:
                            AbxLog.d("InstallReferrerResponse : SERVICE_UNAVAILABLE", true);
                            break;
                        case 2:
                            AbxLog.d("InstallReferrerResponse : FEATURE_NOT_SUPPORTED", true);
                            break;
                        case 3:
                            AbxLog.d("InstallReferrerResponse : DEVELOPER_ERROR", true);
                            break;
                        case -1:
                            AbxLog.d("InstallReferrerResponse : SERVICE_DISCONNECTED", true);
                            break;
                        default:
                            break;
                    }

                    setReferrerCompleted(true);
                    callback.onComplete(referrerModel, InstallReferrerHandler.this);
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    AbxLog.d("InstallReferrerResponse : SERVICE_DISCONNECTED", true);
                    setReferrerCompleted(true);
                    callback.onComplete(referrerModel, InstallReferrerHandler.this);
                }
            });
        } catch (Exception ex) {
            // If startConnection itself throws, the listener never fires, so completion and the
            // callback are handled here instead.
            AbxLog.w(ex, true);
            setReferrerCompleted(true);
            callback.onComplete(referrerModel, this);
        }
    }

    ;
}
