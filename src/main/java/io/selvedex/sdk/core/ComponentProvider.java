/*
 * Accessors for the shared SDK parts: run-state flags, local storage, device and ad-id
 * information, event queues and handlers, stores and the Android Context. Callers fetch what they
 * need from one provider; DeleteRequestBuilder, for one, casts it to AppComponents and reads its
 * fields directly, so it needs that implementation.
 */
package io.selvedex.sdk.core;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;

import io.selvedex.sdk.advertising.AdvertisingIdStore;
import io.selvedex.sdk.config.DeviceSettings;
import io.selvedex.sdk.config.S3ConfigHandler;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.device.AdIdProvider;
import io.selvedex.sdk.device.DeviceInfo2;
import io.selvedex.sdk.session.DailyFirstOpenTimer;
import io.selvedex.sdk.session.DeeplinkHandler;
import io.selvedex.sdk.session.SessionManager;

/**
 * The SDK's components.
 */
public interface ComponentProvider {
    DeviceSettings getDeviceSettings();

    DailyFirstOpenTimer getDataHandler();

    DataRegistry getLocalStorage();

    DeeplinkHandler getLinkHandler();

    DeviceInfo2 getInstallTracker();

    AdIdProvider getAdIdProvider();

    UnsentEventFlusher getUnsentEventFlusher();

    SamplingFilter getUserIdStore();

    InstallReferrerClient getRemoteConfig();

    AdvertisingIdStore getAdvertisingIdStore();

    S3ConfigHandler getSessionRequestor();

    SessionManager getEventHandler();

    UserPropertyManager getEventProcessor();

    Context getContext();
}
