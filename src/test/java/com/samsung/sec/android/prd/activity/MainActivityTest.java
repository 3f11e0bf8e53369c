/*
 * Runs the splash activity against local shop and GCS servers and checks where it routes, what it
 * registers and which link it keeps. setUp starts both servers, publishes their base URLs as
 * system properties and calls Start.asPhone. tearDown closes the servers, clears the properties
 * and resets the referrer, so each test starts from the same device. await polls a condition with
 * 50 ms of looper time per try, and nextScreen uses it because the splash routes only after
 * background work finishes.
 */
package com.samsung.sec.android.prd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.sec.android.prd.Start;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log.SettingsManager;
import standin.gcs.GcsApiServer;
import standin.playstore.InstallReferrerService;
import standin.shop.ShopApiServer;

/** A2: the splash (MainActivity) registers the push token, keeps deep links and routes to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsManager settings = SettingsManager.getInstance(app);
    private ShopApiServer shop;
    /**
     * JUnit creates a new test instance per test, so this field-built server is fresh each time,
     * like the shop server made in setUp.
     */
    private final GcsApiServer gcs = new GcsApiServer();

    @Before
    public void setUp() throws Exception {
        shop = new ShopApiServer();
        shop.start();
        gcs.start();
        System.setProperty("shop.api.base", shop.baseUrl());
        System.setProperty("gcs.api.base", gcs.baseUrl());
        Start.asPhone(app);
    }

    @After
    public void tearDown() {
        shop.close();
        gcs.close();
        System.clearProperty("shop.api.base");
        System.clearProperty("gcs.api.base");
        InstallReferrerService.setReferrer(app.getPackageName(), null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 tries of Start.idle(50), about 50 s of looper time; the final assert fails
        // the test if the condition is still false.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) Start.idle(50);
        assertTrue(condition.getAsBoolean());
    }

    private Intent nextScreen() throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsSplashRegistersTokenKeepsReferrerLinkAndAsksPermissions() throws Exception {
        // The link is URL-encoded under secdeeplink in the referrer; the asserts below expect it
        // decoded and its cid value store1 stored separately.
        InstallReferrerService.setReferrer(app.getPackageName(),
                "utm_source=store&secdeeplink=" + URLEncoder.encode("https://www.shop.example/sec/event/?cid=store1", "UTF-8"));
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.binding.layoutSplash.playerView.getVisibility());

        // On a first start the splash routes to the permission explainer and stays unfinished.
        assertEquals(PermissionActivity.class.getName(), nextScreen().getComponent().getClassName());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Waits for three effects that can complete in any order: the shop server holding the
        // token, and the GCS server holding push info and a device.
        await(() -> shop.registrations().containsKey(token) && !gcs.pushInfos().isEmpty() && !gcs.devices().isEmpty());
        assertEquals(token, settings.getString(AppConstants.PREF_PUSH_TOKEN, ""));
        assertEquals("https://www.shop.example/sec/event/?cid=store1", settings.getString(AppConstants.DEEPLINK, ""));
        assertEquals("store1", settings.getString(AppConstants.CAMPAIGN_ID, ""));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void firstStartWithoutThePlayStoreStillKeepsTheIntentLink() throws Exception {
        // Removing the store package that asPhone installed leaves the intent's link as the only
        // source.
        shadowOf(app.getPackageManager()).deletePackage("com.android.vending");
        String link = "https://www.shop.example/sec/smartphones/?cid=spring";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("secapp://page?link=" + URLEncoder.encode(link, "UTF-8")));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Only the stored link is checked here; no screen is awaited.
        await(() -> link.equals(settings.getString(AppConstants.DEEPLINK, "")));
    }

    @Test
    public void laterStartWithStoredLoginKeepsTheIntentLinkAndOpensTheMainScreen() throws Exception {
        // Stored version, referrer check, permission and push-dialog flags plus an access token
        // make the splash skip the first-run screens and open the main screen.
        settings.putString(AppConstants.PREF_APP_VERSION, "2.6.4");
        settings.putBoolean(AppConstants.PREF_INSTALL_REFERRER_CHECK, true);
        settings.putBoolean(AppConstants.PREF_PERMISSION_FIRST, true);
        settings.putBoolean(AppConstants.MAIN_PUSH_DIALOG, true);
        settings.putString(AppConstants.ACCESS_TOKEN, "AT-campus-0001");
        String link = "https://www.shop.example/sec/smartphones/?cid=spring";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("secapp://page?link=" + URLEncoder.encode(link, "UTF-8")));
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(NativeMainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("guid-campus-0001", settings.getString(AppConstants.ACCOUNT_GUID, ""));
        assertEquals(link, settings.getString(AppConstants.DEEPLINK, ""));
        assertEquals("spring", settings.getString(AppConstants.CAMPAIGN_ID, ""));
    }
}
