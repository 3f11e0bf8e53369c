/*
 * Builds and holds the SDK's shared object graph. init creates every collaborator in dependency
 * order from one Context, one PushBridge and one DefaultAppInfo, and the overriding getters hand
 * these same instances out through ComponentProvider. DataRegistry, built over AppPreferences and
 * ErrorLogger, is passed to most components, so it must exist before anything that reads storage.
 * Events flow from UnsentEventFlusher, registered on the EventBusTimer, through UnsentEventSender
 * to an EventPackageSender that uploads with its own HttpRequest. Getters return null until init
 * has run, and getRemoteConfig builds a new install-referrer client on each call instead of
 * returning a field.
 */
package io.selvedex.sdk.core;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;

import io.selvedex.sdk.advertising.AdvertisingIdCache;
import io.selvedex.sdk.advertising.AdvertisingIdStore;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.config.DeviceSettings;
import io.selvedex.sdk.config.S3ConfigHandler;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.datastore.SdkCoreManager;
import io.selvedex.sdk.device.AdIdProvider;
import io.selvedex.sdk.device.DeviceInfo2;
import io.selvedex.sdk.device.EventFilter;
import io.selvedex.sdk.device.InstallStore;
import io.selvedex.sdk.disabled.AppInfo;
import io.selvedex.sdk.disabled.DefaultAppInfo;
import io.selvedex.sdk.disabled.PushBridge;
import io.selvedex.sdk.disabled.SdkApi;
import io.selvedex.sdk.legacy.LegacyMigrator;
import io.selvedex.sdk.legacy.LegacyStore;
import io.selvedex.sdk.network.ApiConnectionImpl;
import io.selvedex.sdk.network.EmptyUploadRequest;
import io.selvedex.sdk.network.HttpRequest;
import io.selvedex.sdk.session.CampaignHandler;
import io.selvedex.sdk.session.DailyFirstOpenTimer;
import io.selvedex.sdk.session.DeeplinkHandler;
import io.selvedex.sdk.session.SessionManager;
import io.selvedex.sdk.storage.AppPreferences;

public final class AppComponents implements ComponentProvider {

    public Context context;
    public AppInfo deviceInfo;

    public SdkApi userInfo;

    public EventBusTimer observable;
    public SessionManager eventHandler;
    public UnsentEventSender eventStore;
    public PushBridge sdkConfig;
    public AdIdProvider adIdProvider;
    public AppPreferences appPreferences;
    public UserPropertyManager eventProcessor;
    public DataRegistry localStorage;
    public SamplingFilter userIdStore;
    public DeeplinkChecker deeplinkChecker;
    public LegacyMigrator eventBuilder;
    public ErrorLogger eventQueue;
    public DeviceInfo2 installTracker;
    public CampaignHandler campaignHandler;
    public LegacyStore logStore;
    public AdvertisingIdStore advertisingIdStore;
    public AdvertisingIdCache advertisingIdCache;
    public UnsentEventFlusher unsentEventFlusher;

    public DailyFirstOpenTimer dataHandler;

    public DeeplinkHandler linkHandler;

    public SdkCoreManager sessionManager;

    public DeviceSettings deviceSettings;

    public S3ConfigHandler sessionRequestor;

    /**
     * Order matters here: each constructor receives fields assigned on earlier lines, so moving a
     * line above the one that creates its argument passes null instead. Calling init again
     * replaces every instance except the process-wide AdvertisingIdStore, which is created only
     * once.
     */
    public final void init(Context context, PushBridge sdkConfig, DefaultAppInfo deviceInfo) {
        // set fields
        this.sdkConfig = sdkConfig;
        this.deviceInfo = deviceInfo;

        this.context = context;
        this.eventQueue = new ErrorLogger();
        this.deviceSettings = new DeviceSettings();
        this.appPreferences = new AppPreferences(this.context);
        // localStorage combines preferences with the error logger and is then handed to almost
        // every later component, so it has to be assigned this early.
        this.localStorage = new DataRegistry(this.appPreferences, this.eventQueue);
        this.installTracker = new DeviceInfo2(this.localStorage, this.context, this.deviceInfo, new InstallStore(this.context));
        this.adIdProvider = new AdIdProvider(this.context, this.localStorage);
        this.logStore = new LegacyStore(this.context);
        this.userIdStore = new SamplingFilter(this.localStorage);
        // lazily create the shared store with the application context
        AdvertisingIdStore advertisingIdStore;
        // Locking on the class keeps two concurrent init calls from both seeing null and creating
        // two stores. The application context is stored so the static instance does not keep a
        // shorter-lived Context such as an Activity alive.
        synchronized (AdvertisingIdStore.class) {
            if (AdvertisingIdStore.instance == null) {
                Context applicationContext = this.context.getApplicationContext();
                AdvertisingIdStore.instance = new AdvertisingIdStore(applicationContext);
            }
            advertisingIdStore = AdvertisingIdStore.instance;
        }
        this.advertisingIdStore = advertisingIdStore;
        this.advertisingIdCache = new AdvertisingIdCache(this.sdkConfig, this.advertisingIdStore);
        this.eventProcessor = new UserPropertyManager(this.appPreferences, this.eventQueue, this.localStorage);
        this.deeplinkChecker = new DeeplinkChecker(this.localStorage);
        this.linkHandler = new DeeplinkHandler(this.localStorage, this.deeplinkChecker);
        this.observable = new EventBusTimer();
        // The sender and S3ConfigHandler each call createApiConnection, so they receive separate
        // HttpRequest instances, and each falls back to an empty request on its own if
        // construction fails.
        EventPackageSender eventPackageSender = new EventPackageSender(this.localStorage, this.context, this.installTracker, createApiConnection());
        this.eventStore = new UnsentEventSender(this.observable, eventPackageSender, this.localStorage);
        // The flusher subscribes itself to the same EventBusTimer that the sender was built with,
        // so each notification on that bus triggers a flush of stored events.
        this.unsentEventFlusher = new UnsentEventFlusher(this.observable, this.eventStore, new EventFilter());
        this.sessionRequestor = new S3ConfigHandler(this.localStorage, createApiConnection());
        this.eventBuilder = new LegacyMigrator(this.localStorage, this.eventProcessor, this.logStore, this.eventStore, this.sessionRequestor);
        // CampaignHandler and SdkCoreManager receive the whole provider, so they can call its
        // getters. While they are being constructed, eventHandler and dataHandler are still null.
        this.campaignHandler = new CampaignHandler(this.localStorage, this.context, this);
        this.sessionManager = new SdkCoreManager(this);
        this.eventHandler = new SessionManager(this.localStorage, this.campaignHandler, this.sessionManager, this.deeplinkChecker, this.eventBuilder, this.deviceSettings);
        this.dataHandler = new DailyFirstOpenTimer(this.localStorage, this.deviceSettings, this.sessionRequestor);
    }

    @Override
    public final DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    @Override
    public final DailyFirstOpenTimer getDataHandler() {
        return dataHandler;
    }

    @Override
    public final DataRegistry getLocalStorage() {
        return this.localStorage;
    }

    @Override
    public final DeeplinkHandler getLinkHandler() {
        return this.linkHandler;
    }

    @Override
    public final DeviceInfo2 getInstallTracker() {
        return this.installTracker;
    }

    @Override
    public final AdIdProvider getAdIdProvider() {
        return this.adIdProvider;
    }

    @Override
    public final UnsentEventFlusher getUnsentEventFlusher() {
        return this.unsentEventFlusher;
    }

    @Override
    public final SamplingFilter getUserIdStore() {
        return this.userIdStore;
    }

    /**
     * Nothing is cached here: every call returns a separate InstallReferrerClient built from the
     * stored context.
     */
    @Override
    public final InstallReferrerClient getRemoteConfig() {
        return InstallReferrerClient.newBuilder(this.context).build();
    }

    @Override
    public final AdvertisingIdStore getAdvertisingIdStore() {
        return this.advertisingIdStore;
    }

    @Override
    public final S3ConfigHandler getSessionRequestor() {
        return this.sessionRequestor;
    }

    @Override
    public final SessionManager getEventHandler() {
        return this.eventHandler;
    }

    @Override
    public final UserPropertyManager getEventProcessor() {
        return this.eventProcessor;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    /**
     * Any exception thrown while constructing ApiConnectionImpl is logged and swallowed. An
     * EmptyUploadRequest is returned instead, so init does not fail at this point; the log text
     * says this fallback performs no action.
     */
    public final HttpRequest createApiConnection() {
        HttpRequest requestor;
        try {
            requestor = new ApiConnectionImpl(this.localStorage);
        } catch (Exception e) {
            AbxLog.e("APIConnection 초기화에 실패하여, 빈 APIConnection을 사용합니다. (아무런 동작도 하지 않습니다.)", true);
            requestor = new EmptyUploadRequest();
        }

        return requestor;
    }
}
