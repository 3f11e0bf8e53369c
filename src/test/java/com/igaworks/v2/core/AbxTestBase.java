/*
 * Sets up each SDK test. It starts a server that the SDK is pointed at and reports wifi on the
 * active network. It clears the advertising-id store and the in-app message manager's state, and
 * registers the SDK's activity lifecycle callbacks. Tests then call initSdk and resumeActivity,
 * and read uploads through eventNames and lastEvent. idle drains the SDK's executors and the main
 * looper, and tearDownSdk stops the SDK's observable, timer and executor before stopping the
 * server.
 */
package com.igaworks.v2.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.igaworks.v2.core.application.AbxActivityHelper;
import com.igaworks.v2.core.application.AbxActivityLifecycleCallbacks;

import io.selvedex.sdk.advertising.AdvertisingIdStore;
import io.selvedex.sdk.advertising.AdvertisingIdTracker;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.database.InAppMessageManager;
import io.selvedex.sdk.disabled.PushBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.abx.SelvedexServer;

/** Starts the SDK's stand-in server and initializes the SDK as the app does, with keys of the accepted form. */
@RunWith(RobolectricTestRunner.class)
public abstract class AbxTestBase {
    /**
     * Both keys are 22 characters, the length DisabledSdkTest shows is accepted.
     */
    static final String APP_KEY = "abcdefghijklmnopqrstuv";
    static final String SECRET_KEY = "ABCDEFGHIJKLMNOPQRSTUV";

    SelvedexServer server;
    Application app;
    /**
     * Set only by initSdk, so it stays null in a test that never initializes the SDK, and
     * tearDownSdk checks for that.
     */
    PushBridge controller;

    @Before
    public void setUpSdk() throws Exception {
        server = new SelvedexServer();
        server.useForSdk();
        app = RuntimeEnvironment.getApplication();
        setUpNetwork();
        // Singleton fields are reset so that each test starts with an empty advertising-id store.
        // The message manager also starts with no message shown or in progress, and with no view
        // factory, cached message or activity.
        AdvertisingIdStore.instance = null;
        InAppMessageManager iam = InAppMessageManager.getInstance();
        iam.shown.set(false);
        iam.inProgress.set(false);
        iam.viewFactory = null;
        iam.cachedMessage = null;
        iam.activity = null;
        // Registered before the SDK is initialized and before any activity is built, so the
        // activity from resumeActivity passes through these callbacks.
        app.registerActivityLifecycleCallbacks(new AbxActivityLifecycleCallbacks());
    }

    void setUpNetwork() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    void initSdk(String appKey, String secretKey) throws Exception {
        AbxActivityHelper.initializeSdk(app, appKey, secretKey);
        // Keeps the tracker's controller so idle and tearDownSdk can reach its dispatcher. Calling
        // initSdk again, as DisabledSdkTest does, replaces it.
        controller = AdvertisingIdTracker.getInstance().controller;
        idle();
    }

    ActivityController<Activity> resumeActivity() throws Exception {
        // setup() takes the activity through create, start and resume, and idle then lets the SDK
        // finish handling the resume.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        idle();
        return activity;
    }

    /** Lets the SDK's threads and the main looper finish what was asked of them. */
    void idle() throws Exception {
        // Each pass submits an empty task to the SDK's executor and, once it exists, to the in-app
        // message executor, waiting up to 20 seconds for each. Then it runs the main looper. Four
        // passes let work handed back and forth between these threads settle.
        for (int i = 0; i < 4; i++) {
            controller.dispatcher.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
            if (InAppMessageManager.getInstance().executor != null) {
                InAppMessageManager.getInstance().executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : server.events()) {
            // optString yields "" for an event without event_name, so the list always has one
            // entry per uploaded event, in the server's order.
            names.add(event.optString("event_name"));
        }
        return names;
    }

    /**
     * Returns the last matching event in the server's order, or null if none matched.
     */
    JSONObject lastEvent(String name) {
        JSONObject found = null;
        for (JSONObject event : server.events()) {
            if (name.equals(event.optString("event_name"))) {
                found = event;
            }
        }
        return found;
    }

    @After
    public void tearDownSdk() {
        // Stops the observable, cancels the data handler's timer and shuts down the executor, so
        // no SDK thread keeps running into the next test. The server is stopped even when the SDK
        // was never initialized.
        if (controller != null) {
            AppComponents components = (AppComponents) controller.core;
            components.observable.stop();
            components.dataHandler.cancelTimer();
            controller.dispatcher.executor.shutdownNow();
        }
        server.stop();
    }
}
