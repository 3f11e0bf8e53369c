/*
 * Collects the identifiers kept in local storage into a DeviceIdentity and wraps it, with the
 * caller's registration id, request type, current UTC time and app key, into an ApiRequest. The
 * constructor takes its components from an AppComponents, so any other ComponentProvider fails the
 * cast; build reads storage afresh each time it is called.
 */
package io.selvedex.sdk.builder;

import android.content.Context;

import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.core.ComponentProvider;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.device.AdIdProvider;
import io.selvedex.sdk.device.DeviceInfo2;
import io.selvedex.sdk.dto.DeviceIdentity;
import io.selvedex.sdk.model.ApiRequest;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.utils.CommonUtils;

/**
 * Builds a delete-data (1) or restart (2, 3) request from the stored identifiers.
 */
public final class DeleteRequestBuilder {
    public final AdIdProvider identityManager;
    public final DeviceInfo2 deviceInfo;
    public final DataRegistry preferences;
    public final Context context;
    public final String registrationId;
    public final int requestType;

    public DeleteRequestBuilder(ComponentProvider component, String registrationId, int requestType) {
        AppComponents components = (AppComponents) component;
        this.identityManager = components.adIdProvider;
        this.deviceInfo = components.installTracker;
        this.preferences = components.localStorage;
        this.context = components.context;
        this.registrationId = registrationId;
        this.requestType = requestType;
    }

    public ApiRequest build() {
        // Arguments are positional and must follow the DeviceIdentity constructor's order: adid,
        // gaid, uuid, idfa, idfv, the stored IGAW id, dfn id, opt-out, stored registration id,
        // push flag and a final false.
        DeviceIdentity deviceIdentity = new DeviceIdentity(
                preferences.getString(PreferenceKey.STRING_ADID, null),
                preferences.getString(PreferenceKey.STRING_GAID, null),
                preferences.getString(PreferenceKey.STRING_UUID, null),
                preferences.getString(PreferenceKey.STRING_IDFA, null),
                preferences.getString(PreferenceKey.STRING_IDFV, null),
                preferences.getString(PreferenceKey.STRING_IGAW_ID, null),
                preferences.getString(PreferenceKey.STRING_DFN_ID, null),
                preferences.getBoolean(PreferenceKey.BOOLEAN_AD_ID_OPT_OUT, false),
                preferences.getString(PreferenceKey.STRING_REGISTRATION_ID, null),
                preferences.getBoolean(PreferenceKey.BOOLEAN_IS_PUSH_ENABLE, false), false);
        // The timestamp is taken when build runs, not when the builder is created.
        return new ApiRequest(deviceIdentity, registrationId, requestType, CommonUtils.getCurrentUTCInDBFormat(), null,
                preferences.getString(PreferenceKey.STRING_APPKEY, null));
    }
}
