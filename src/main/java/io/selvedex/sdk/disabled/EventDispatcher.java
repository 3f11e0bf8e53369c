/*
 * Routes SDK calls through an executor to whichever SdkApi is current. initialize sets the
 * initializing state and queues its work. onInitialized then swaps in an active or disabled state,
 * sets the stopped flag to match, and drains the calls that were parked earlier. post wraps each
 * call so that a NotInitializedException parks it in pendingTasks for a later retry, and dispatch
 * maps numeric codes to such calls. Because state is volatile, a swap made in onInitialized is
 * visible to tasks that read it on other threads.
 */
package io.selvedex.sdk.disabled;

import android.app.Activity;
import android.content.Context;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.core.ComponentProvider;
import io.selvedex.sdk.core.ErrorLogger;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.datastore.SdkCoreManager;
import io.selvedex.sdk.domain.model.SubscriptionStatus;
import io.selvedex.sdk.exception.NotInitializedException;
import io.selvedex.sdk.model.ApiResult2;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.model.UserProperties;
import io.selvedex.sdk.model.UserPropertyChange;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.property.UserPropertyStorage;
import io.selvedex.sdk.session.DebugLogObserver;
import io.selvedex.sdk.z.SdkUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * Runs every SDK call on one thread against the current state: {@link InitializingContext} until initialize
 * reports, then {@link SdkPresenter} (success) or {@link DisabledSdkImpl} (failure). Calls the initializing state
 * refuses wait in pendingTasks and run once the state is known.
 */
public final class EventDispatcher extends DefaultAppInfo implements AppInfo, DeviceInfo2, SdkController, EventTracker, UserPropertyStorage {

    public ComponentProvider component;
    public ErrorLogger errorLogger;
    public ExecutorService executor;
    /**
     * Drained in FIFO order by onInitialized.
     */
    public ConcurrentLinkedQueue<Runnable> pendingTasks;
    public ConcurrentLinkedQueue<Runnable> pendingResults;
    public DataRegistry dataRegistry;
    public SdkCoreManager sdkCoreManager;
    public InitializingContext initializingContext;
    public volatile SdkApi state;
    public boolean started;

    public void startController() {
        started = true;
        SdkUtils.logSdkStoppedState(dataRegistry);
    }

    public void reportError(String message) {
        errorLogger.report(message);
    }

    public void initialize(final Context context, final String appKey, final String secretKey) {
        // state must point at initializingContext before the task is queued. Otherwise the
        // identity check in onInitialized would reject the result, and calls posted in the
        // meantime would not reach the initializing state.
        state = initializingContext;
        executor.execute(() -> initializingContext.initialize(context, appKey, secretKey, this::onInitialized));
    }

    /**
     * The first result of initialize decides the state.
     */
    public void onInitialized(ApiResult2.ApiResultStatus status, String message) {
        // Once state has been swapped below, later results return here; for example, a second
        // callback finds an SdkPresenter and does nothing.
        if (state != initializingContext) {
            return;
        }
        // component must be an AppComponents; anything else throws ClassCastException here.
        AppComponents components = (AppComponents) component;
        if (status == ApiResult2.ApiResultStatus.SUCCESS) {
            components.deviceSettings.stopped.set(false);
            // The state is replaced before app config is requested and the referrer is checked, so
            // those calls and every drained task run against the new state.
            state = new SdkPresenter(component, sdkCoreManager);
            components.sessionRequestor.requestAppConfig(new DebugLogObserver());
            state.checkInstallReferrer();
        } else {
            components.deviceSettings.stopped.set(true);
            state = new DisabledSdkImpl(message, component, sdkCoreManager);
        }
        // Parked tasks run synchronously inside onInitialized rather than going back to the
        // executor. Each one re-enters run, so its exceptions are handled the same way as in post.
        for (Runnable task = pendingTasks.poll(); task != null; task = pendingTasks.poll()) {
            task.run();
        }
    }

    public void post(final Consumer<SdkApi> call) {
        executor.execute(() -> run(call));
    }

    private void run(final Consumer<SdkApi> call) {
        try {
            // The state is read once, at the moment the task executes. Exceptions other than
            // NotInitializedException are logged and the call is dropped.
            call.accept(state);
        } catch (NotInitializedException e) {
            // The retry re-enters run, not post, so when drained it executes directly without
            // another trip through the executor.
            pendingTasks.offer(() -> run(call));
        } catch (Exception e) {
            AbxLog.e(e, true);
        }
    }

    /**
     * 4 save user properties, 13 resumed, 14 paused, 37 get / 38 set subscription status, 39 set CI property.
     */
    public void dispatch(final int code, final Object... args) {
        // Arguments are cast by position only inside the posted lambdas. A wrong type or count
        // therefore throws when the task runs, where run logs it, rather than in the caller.
        switch (code) {
            case 4:
                post(api -> api.saveUserProperty((UserPropertyChange) args[0]));
                break;
            case 13:
                post(api -> {
                    // After onResume, the first-open flag is recomputed: it is true exactly when a
                    // last first-open id is stored, so a null id sets it false. runOnIdleTime
                    // follows.
                    api.onResume((Activity) args[0]);
                    ((AppComponents) component).deviceSettings.firstOpen.set(
                            dataRegistry.getString(PreferenceKey.STRING_LAST_FIRSTOPEN_ID, null) != null);
                    api.runOnIdleTime();
                });
                break;
            case 14:
                // Code 14 takes no arguments, and args is ignored.
                post(SdkApi::onPause);
                break;
            case 37:
                post(api -> api.getSubscriptionStatus((AdBrixRm.GetSubscriptionStatusCallback) args[0], dataRegistry));
                break;
            case 38:
                post(api -> api.setSubscriptionStatus((SubscriptionStatus) args[0],
                        (AdBrixRm.SetSubscriptionStatusCallback) args[1], dataRegistry));
                break;
            case 39:
                post(api -> api.setCiProperty((String) args[0], (String) args[1],
                        (AdBrixRm.SetCiProfileCallback) args[2], dataRegistry));
                break;
            default:
                // Unknown codes are logged and post nothing.
                AbxLog.w("unknown event code: " + code, true);
                break;
        }
    }

    public void dispatchEvent(final Event event) {
        post(api -> api.logEvent(event));
    }

    @Override
    public void logEvent(Event event) {
        // Queues the event for the current state instead of logging it directly, so an event sent
        // before initialization finishes waits in pendingTasks if the initializing state refuses
        // it.
        dispatchEvent(event);
    }

    @Override
    public UserProperties getUserProperties() {
        // Reads the snapshot on the caller's thread, bypassing both the executor and the current
        // state.
        return ((AppComponents) component).eventProcessor.getSnapshot();
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void collectDeviceInfo() {
        // Takes the same path as onInstallReferrerReceived: both end in onReferrerComplete.
        onReferrerComplete();
    }

    @Override
    public void onInstallReferrerReceived() {
        onReferrerComplete();
    }

    @Override
    public void onReferrerComplete() {
        // Runs on the caller's thread and does not consult state, so the install tracker is
        // refreshed even while the SDK is disabled.
        AbxLog.d("install referrer done", true);
        ((AppComponents) component).installTracker.refresh();
    }
}
