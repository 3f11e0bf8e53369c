/*
 * Base for the main-shell tests. Before each test it resets VolleyQueueManager's cached instance
 * and registers a listener on the new request queue that records the URL of each finished request.
 * It then starts a shop server whose base URL goes into shop.api.base; after the test, the server
 * is closed and the property cleared. calls counts what the server received, and answered counts
 * what the app has had delivered, matched on the URL path. await and idle run the main looper,
 * where Volley delivers its answers.
 */
package com.samsung.sec.android.prd.activity.ux2_0;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

import com.android.volley.RequestQueue;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.account.VolleyQueueManager;
import app.log.SettingsManager;
import standin.shop.ShopApiServer;

/** The shop stand-in on a free port for each test, and waits on the main looper (Volley answers there). */
abstract class MainShellTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    ShopApiServer server;
    /**
     * CopyOnWriteArrayList because the request-event listener can run on Volley's threads while
     * the test thread streams over the list.
     */
    final List<String> answered = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The reset must come before the listener is added: otherwise the listener would go on the
        // queue of an earlier test, and nothing would be recorded for this one.
        Field queue = VolleyQueueManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        VolleyQueueManager.getInstance(app).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) answered.add(request.getUrl());
        });
        server = new ShopApiServer();
        server.start();
        System.setProperty("shop.api.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("shop.api.base");
    }

    void login(String guid) {
        SettingsManager.getInstance(app).putString(AppConstants.ACCOUNT_GUID, guid);
        SettingsManager.getInstance(app).putBoolean(AppConstants.LOGIN_STATUS, true);
    }

    static NativeMainActivity startMain(Intent intent) {
        NativeMainActivity activity = Robolectric.buildActivity(NativeMainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static Fragment shown(NativeMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }

    long calls(String path) {
        return server.calls().stream().filter(call -> call.path.equals(path)).count();
    }

    /** Requests whose answer the app has had (Volley finishes a request after delivering it). */
    long answered(String path) {
        // Only the path is compared, so query strings and the server's host and port do not affect
        // the count.
        return answered.stream().filter(url -> URI.create(url).getPath().equals(path)).count();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks first, then fails past 15 s, idles and sleeps 10 ms. A condition that is already
        // true therefore costs no wait.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
        }
        // One more idle after success, so work posted by the answer that met the condition has run
        // before the test asserts.
        idle();
    }
}
