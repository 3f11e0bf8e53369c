/*
 * Gathers app and device details into public fields and stores an install UUID and the network
 * type in the DataRegistry. prepare reads package info, installer, OS, model, screen size,
 * orientation, carrier and locale. It then stores a UUID once and rewrites the network type on
 * every run. start runs prepare and then reports success through an InitCallback, while refresh
 * only re-runs prepare. Until prepare has run, the string fields are null and portrait is false.
 */
package io.selvedex.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.disabled.AppInfo;
import io.selvedex.sdk.disabled.InitCallback;
import io.selvedex.sdk.disabled.InitRequest;
import io.selvedex.sdk.model.ApiResult2;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;

import java.util.Locale;
import java.util.UUID;

/**
 * Collects the app and device data sent with every request.
 */
public final class DeviceInfo2 {
    public final DataRegistry dataRegistry;
    public final Context context;
    public final AppInfo controller;
    public final InstallStore installStore;

    public String packageName;
    public String appVersion;
    public String buildId;
    public String installer;
    public String os;
    public String model;
    public String vendor;
    public String resolution;
    public String carrier;
    public String language;
    public String country;
    public boolean portrait;

    public DeviceInfo2(DataRegistry dataRegistry, Context context, AppInfo controller, InstallStore installStore) {
        this.dataRegistry = dataRegistry;
        this.context = context;
        this.controller = controller;
        this.installStore = installStore;
    }

    public void prepare() {
        packageName = context.getPackageName();
        try {
            // If this lookup throws, appVersion and buildId stay as they were, and the rest of
            // prepare still runs.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName;
            // buildId is the long version code as decimal text; for example, 1020304 becomes
            // "1020304".
            buildId = String.valueOf(info.getLongVersionCode());
        } catch (Exception e) {
            AbxLog.w(e, true);
        }
        installer = installStore.getInstaller();
        os = "Android " + Build.VERSION.RELEASE;
        model = Build.MODEL;
        vendor = Build.MANUFACTURER;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first: a 1080 by 2340 pixel display gives "1080x2340".
        resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        // Any orientation other than landscape, including undefined, counts as portrait.
        portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When no telephony service is available, carrier is null.
        carrier = telephony == null ? null : telephony.getNetworkOperatorName();
        // Only the first locale in the configuration is used; Korean in Korea, for example, gives
        // language "ko" and country "KR".
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        language = locale.getLanguage();
        country = locale.getCountry();

        // The UUID is written only when absent, so it stays the same across prepare calls. The
        // network entry below is overwritten every time.
        if (dataRegistry.getString(PreferenceKey.STRING_UUID, null) == null) {
            dataRegistry.put(new PreferenceEntry(PreferenceKey.STRING_UUID, UUID.randomUUID().toString(), 5,
                    DeviceInfo2.class.getName(), true));
        }
        dataRegistry.put(new PreferenceEntry(PreferenceKey.STRING_NETWORK, getNetwork(), 5, DeviceInfo2.class.getName(), true));
    }

    /**
     * Classifies the active network. No capabilities, as when nothing is connected, gives "none";
     * Wi-Fi transport gives "wifi"; any other transport, including Ethernet or VPN, gives
     * "mobile". A thrown exception, including one caused by a missing service, also gives "none".
     */
    private String getNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities == null) {
                return "none";
            }
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    /**
     * Collects the device data, then reports the initialization.
     */
    public void start(InitRequest initRequest) {
        prepare();
        // SUCCESS is reported whenever prepare returns; failures caught inside prepare do not
        // change the status.
        new InitCallback(initRequest.owner, initRequest.callback).onResult(ApiResult2.ApiResultStatus.SUCCESS, "device info collected");
    }

    /**
     * Re-collects every field and the network type but keeps the stored UUID.
     */
    public void refresh() {
        prepare();
    }
}
