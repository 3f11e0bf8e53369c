/*
 * Produces the CommonInfo sent with SDK requests: an app block from DeviceInfo2, a device block
 * mixing identifiers stored in the DataRegistry with device facts, and the app key. Every build
 * reads the registry again, so identifiers saved since the last call appear in the next block.
 * Identifiers not stored are read with a null default.
 */
package io.selvedex.sdk.builder;

import android.content.Context;

import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.device.DeviceInfo2;
import io.selvedex.sdk.model.CommonInfo;
import io.selvedex.sdk.preference.PreferenceKey;

/**
 * Builds the app and device block of a request.
 */
public final class CommonModelFactory {
    public final DataRegistry dataRegistry;
    public final Context context;
    public final DeviceInfo2 deviceInfo;

    public CommonModelFactory(DataRegistry dataRegistry, Context context, DeviceInfo2 deviceInfo) {
        this.dataRegistry = dataRegistry;
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    public CommonInfo build() {
        // DeviceInfo2 is prepared lazily: a null packageName means prepare has not filled it yet,
        // so build triggers it, and skips it once packageName is set.
        if (deviceInfo.packageName == null) {
            deviceInfo.prepare();
        }
        SafeJSONObject app = new SafeJSONObject();
        app.put("package_name", deviceInfo.packageName);
        app.put("app_version", deviceInfo.appVersion);
        app.put("build_id", deviceInfo.buildId);
        app.put("installer", deviceInfo.installer);
        // The SDK and API version strings are fixed here rather than read from the device.
        app.put("sdk_version", "2.5.0.7");
        app.put("api_version", "6");

        SafeJSONObject device = new SafeJSONObject();
        device.put("adid", dataRegistry.getString(PreferenceKey.STRING_ADID, null));
        device.put("gaid", dataRegistry.getString(PreferenceKey.STRING_GAID, null));
        device.put("idfa", dataRegistry.getString(PreferenceKey.STRING_IDFA, null));
        device.put("idfv", dataRegistry.getString(PreferenceKey.STRING_IDFV, null));
        device.put("uuid", dataRegistry.getString(PreferenceKey.STRING_UUID, null));
        device.put("dfn_id", dataRegistry.getString(PreferenceKey.STRING_DFN_ID, null));
        // The cast to Object makes the call use the Object form of put for the boolean.
        device.put("ad_id_opt_out", (Object) dataRegistry.getBoolean(PreferenceKey.BOOLEAN_AD_ID_OPT_OUT, false));
        device.put("registration_id", dataRegistry.getString(PreferenceKey.STRING_REGISTRATION_ID, null));
        device.put("push_enable", (Object) dataRegistry.getBoolean(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE, false));
        device.put("network", dataRegistry.getString(PreferenceKey.STRING_NETWORK, null));
        device.put("os", deviceInfo.os);
        device.put("model", deviceInfo.model);
        device.put("vendor", deviceInfo.vendor);
        device.put("resolution", deviceInfo.resolution);
        device.put("platform", "android");
        device.put("carrier", deviceInfo.carrier);
        device.put("is_portrait", (Object) deviceInfo.portrait);
        device.put("language", deviceInfo.language);
        device.put("country", deviceInfo.country);

        // The app key travels beside the two blocks, not inside them.
        return new CommonInfo(dataRegistry.getString(PreferenceKey.STRING_APPKEY, null), app, device);
    }
}
