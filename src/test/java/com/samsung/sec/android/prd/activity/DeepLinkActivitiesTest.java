/*
 * Opens the app's deep-link activities with VIEW intents and checks either the activity each one
 * starts or the system setting it changes. open builds and sets up a screen for a URI. started
 * hands the condition "a start is queued" to SettingsScreensTest.await and then removes that
 * start, so asserts can see starts made after posted or background work. All tests share the
 * Robolectric application and read its started-activity queue. The login test registers the
 * SaRequestService binder for an explicit service intent and answers that service's latest
 * recorded callback by hand.
 */
package com.samsung.sec.android.prd.activity;

import static com.samsung.sec.android.prd.activity.SettingsScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.rubin.sdk.RubinStandIn;
import com.samsung.sec.android.prd.data.AppConstants;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import app.sa.SaRequestService;

/** A20 App Links, A21 login deep link, A22 brightness deep link, A23 Runestone deep link. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each screen gets ACTION_VIEW with the given URI and goes through setup, so create, start and
     * resume have run before the caller asserts.
     */
    private static <T extends Activity> T open(Class<T> activity, String uri) {
        return Robolectric.buildActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    private Intent started() throws InterruptedException {
        // peek leaves the intent queued; it is removed only once it is non-null, so two calls in a
        // row return two starts in order.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anAllowedAppLinkOpensMainAnotherGoesBackToTheBrowser() throws Exception {
        String event = "https://www.shop.example/sec/event/galaxy";
        // A forwarded link: the filter activity finishes at once, and the started MainActivity
        // carries the link in its url extra.
        assertTrue(open(AppLinkFilterActivity.class, event).isFinishing());
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(event, main.getStringExtra("url"));

        // Daily usage for a browser package, last used at 1 in a window from 0 to Long.MAX_VALUE.
        // With that recorded, the login link below goes back to that package instead of
        // MainActivity.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName("com.android.chrome")
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(1).build());
        String login = "https://www.shop.example/sec/member/login";
        open(AppLinkFilterActivity.class, login);
        Intent browser = started();
        assertEquals(login, browser.getDataString());
        assertEquals("com.android.chrome", browser.getPackage());
    }

    @Test
    public void theLoginDeepLinkOpensTheAuthorizeUrlWithAnAuthCodeInTheChosenBrowser() throws Exception {
        // Explicit component for the account request service; registering it makes a bindService
        // with this intent return the SaRequestService binder.
        Intent service = new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE")
                .setClassName("com.sybebex.app.signin", "com.msc.sa.service.RequestService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.setupService(SaRequestService.class).onBind(service));

        DeepLinkLoginActivity login = open(DeepLinkLoginActivity.class, "secapp://login?returnUrl="
                + Uri.encode("https://www.shop.example/sec/mypage") + "&browser=com.sec.android.app.sbrowser");
        // the stand-in holds no client credentials: the placeholder secret gets no auth code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(login.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // behind the check: the service answers the registered callback with a code
        login = open(DeepLinkLoginActivity.class, "secapp://login?returnUrl="
                + Uri.encode("https://www.shop.example/sec/mypage") + "&browser=com.sec.android.app.sbrowser");
        Bundle code = new Bundle();
        code.putString("authcode", "code-from-samsung-account");
        // Only the last callback in the list is answered, the one from the second login screen, so
        // the first screen's request stays unanswered.
        SaRequestService.callbacks.get(SaRequestService.callbacks.size() - 1).onReceiveAuthCode(100, true, code);
        Intent browser = started();
        Uri authorize = browser.getData();
        assertEquals("com.sec.android.app.sbrowser", browser.getPackage());
        // The authorize URL carries the code in source_code, the returnUrl in state, and the
        // shop's login-success page in redirect_uri.
        assertEquals("account.samsung.com", authorize.getHost());
        assertEquals("authorize", authorize.getQueryParameter("key"));
        assertEquals("code-from-samsung-account", authorize.getQueryParameter("source_code"));
        assertEquals("https://www.shop.example/sec/mypage", authorize.getQueryParameter("state"));
        assertEquals("https://www.shop.example/sec/member/app/loginSucces", authorize.getQueryParameter("redirect_uri"));
    }

    @Test
    public void theBrightDeepLinkSetsTheMaximumAndRestores() {
        ContentResolver resolver = app.getContentResolver();
        // Manual mode at a brightness of 90 makes both steps observable: max writes 255, and
        // restore brings back 90.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 90);

        Activity max = open(BrightAdjustActivity.class, "secapp://bright?mode=max");
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        // The max screen is checked for finishing only after a second of looper time, so posted or
        // delayed work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(max.isFinishing());

        open(BrightAdjustActivity.class, "secapp://bright?mode=restore");
        assertEquals(90, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        open(BrightAdjustActivity.class, "secapp://bright"); // no mode: nothing changes
        assertEquals(90, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void theRunestoneDeepLinkOpensTheShopUrlWithTheRunestoneData() throws Exception {
        // Version "3.5.0" and one row at the result URI for RUNESTON_KEY, with the data value
        // galaxy-tab, which must reach the URL below.
        RubinStandIn rubin = new RubinStandIn("3.5.0");
        rubin.row("content://com.samsung.android.rubin.odm/result/" + AppConstants.RUNESTON_KEY, "data_name", "intent",
                "analyzed_timestamp", 200L, "data_version", 2, "data", "galaxy-tab");

        open(RuneStoneActivity.class, "secapp://runestone?returnUrl=/event/ai&browser=com.android.chrome");
        Intent browser = started();
        assertEquals("com.android.chrome", browser.getPackage());
        String url = browser.getDataString();
        // The returnUrl path /event/ai is joined to the shop base, and the data follows
        // URL-encoded as a JSON array (%5B is an encoded '[').
        assertTrue(url, url.startsWith("https://www.shop.example/sec/event/ai?runestoneData=%5B"));
        assertTrue(url, url.contains("galaxy-tab"));
    }
}
