/*
 * Robolectric tests that drive the settings, family-app list, licence and footer-terms screens
 * through their views and check what they show, store, start or send. Tests that need network
 * answers start a local ShopApiServer and point the app at it through the "shop.api.base" system
 * property. They then poll with await, which advances the main looper until the server's reply has
 * been handled. tearDown closes any server and clears the property after each test. The row helper
 * needs the position already bound by the list, and the class runs on a 2000dp-tall screen
 * configuration.
 */
package com.samsung.sec.android.prd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.ux2_0.FooterTermsActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.SettingItem;
import com.samsung.sec.android.prd.view.FooterView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.VolleyQueueManager;
import app.log.SettingsManager;
import standin.shop.ShopApiServer;

/** A15 settings, A17 family apps, A18 licences, A30 footer terms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsScreensTest {
    /**
     * The Robolectric application for the running test, used for preferences, strings, the cache
     * dir and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that start a server, so tearDown can close it; stays null otherwise.
     */
    private ShopApiServer shop;

    /** Runs the main looper until the condition holds (servers answer on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, 15 seconds from the call; once passed, fail ends the
        // test with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // idleFor moves the paused main looper's clock 20 ms ahead and runs what is due, so
            // replies posted from server threads get handled. The short real sleep gives those
            // threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Starts the shop stand-in; VolleyQueueManager keeps one queue per process, each test has its own app. */
    public static ShopApiServer startShop() throws Exception {
        return startShop(new ShopApiServer());
    }

    static ShopApiServer startShop(ShopApiServer shop) throws Exception {
        // Clearing the static field by reflection makes the queue be built again for this test's
        // application rather than reused from an earlier test.
        Field instance = VolleyQueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shop.start();
        // Published after start so app code reading the property reaches this server.
        System.setProperty("shop.api.base", shop.baseUrl());
        return shop;
    }

    @After
    public void tearDown() {
        // Several tests never start a server, so shop may be null here.
        if (shop != null) shop.close();
        System.clearProperty("shop.api.base");
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void marketingOffAsksConsentAndLeavingSendsTheNewStatus() throws Exception {
        shop = startShop();
        SettingsManager settings = SettingsManager.getInstance(app);
        // The token keys the registration the server records; "YY" starts with both switches on,
        // and the first character follows the marketing switch.
        settings.putString(AppConstants.PREF_PUSH_TOKEN, "token-settings");
        settings.putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, "YY");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        RecyclerView list = activity.findViewById(R.id.setting_list);

        // Turning marketing off only asks for confirmation: the dialog ends with the rejection
        // text and the stored status stays "YY".
        row(list, SettingItem.MARKETING_NOTIFICATION_ITEM.ordinal()).findViewById(R.id.setting_switch).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().endsWith(app.getString(R.string.marketing_push_reject_toast)));
        assertEquals("YY", settings.getString(AppConstants.SETTING_UPDATE_PUSH_STATUS, ""));

        // Leaving the screen is what sends the change: the server receives "NY" for this token and
        // the preference is updated to the same value.
        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
        await(() -> shop.registrations().containsKey("token-settings"));
        assertEquals("NY", shop.registrations().get("token-settings").get("pushStat").getAsString());
        assertEquals("NY", settings.getString(AppConstants.SETTING_UPDATE_PUSH_STATUS, ""));
    }

    @Test
    public void theVersionRowOffersTheUpdateTheAppVersionApiAnswers() throws Exception {
        // Writes a copy of the default data with appVersion raised from 2.6.4 to 2.7.0, so the
        // loop runs once with a newer version and once with the default.
        Path newer = Files.createTempFile("shop-data", ".json");
        newer.toFile().deleteOnExit();
        Files.writeString(newer, Files.readString(Paths.get(ShopApiServer.DEFAULT_DATA)).replace("\"appVersion\": \"2.6.4\"", "\"appVersion\": \"2.7.0\""));
        for (String data : new String[]{newer.toString(), ShopApiServer.DEFAULT_DATA}) {
            shop = startShop(new ShopApiServer(data, null));
            // Expected answer for this pass: "2.7.0" for the copied file, "2.6.4" for the default
            // data.
            String answered = data.equals(ShopApiServer.DEFAULT_DATA) ? "2.6.4" : "2.7.0";
            Robolectric.buildActivity(MainActivity.class).create(); // the start asks the app-version API
            // Waits until the app-version answer has been stored under PREF_SETTING_APP_VERSION.
            await(() -> answered.equals(SettingsManager.getInstance(app).getString(AppConstants.PREF_SETTING_APP_VERSION, null)));
            shop.close();

            // The settings screen opens after this pass's server is closed.
            SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
            View version = row(activity.findViewById(R.id.setting_list), SettingItem.APP_VERSION_ITEM.ordinal());
            String description = ((TextView) version.findViewById(R.id.description)).getText().toString();
            // Drains activities the main screen started on its own, so the next started activity
            // can only come from the click below.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the start opened by itself
            }
            version.findViewById(R.id.right_text_layout).performClick();
            Intent store = shadowOf(app).getNextStartedActivity();
            // With 2.7.0 the row shows the force-update text and the click opens the store page
            // for this package; with 2.6.4 it reads up to date and the click starts nothing.
            if (answered.equals("2.7.0")) {
                assertEquals(app.getString(R.string.update_force_desc), description);
                assertEquals(View.VISIBLE, version.findViewById(R.id.right_text_layout).getVisibility());
                assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
            } else {
                assertEquals(app.getString(R.string.version_is_uptodate), description);
                assertNull(store);
            }
        }
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // A three-byte file in the cache dir that clearing must remove.
        File cached = new File(app.getCacheDir(), "page.bin");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        RecyclerView list = activity.findViewById(R.id.setting_list);

        row(list, SettingItem.DELETE_CACHE_ITEM.ordinal()).findViewById(R.id.right_text_layout).performClick();
        // The toast is polled for because it can arrive after the click returns; the file is
        // checked only after it.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.setting_cache_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void leavingTheScreenWhileTheCacheClearsStillEndsWithTheToast() throws Exception {
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.setting_list);

        row(list, SettingItem.DELETE_CACHE_ITEM.ordinal()).findViewById(R.id.right_text_layout).performClick();
        // The screen is torn down right after the clear starts; the toast must still appear.
        screen.pause().stop().destroy();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.setting_cache_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void familyAppsAreListedAnInstalledOneOpensAMissingOneGoesToTheStore() throws Exception {
        shop = startShop();
        // Installs one package with a launcher activity so the list can resolve a launch intent
        // for it; the other listed app stays missing.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.samsung.android.app.notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        ComponentName notesMain = new ComponentName(notes.packageName, notes.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notesMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notesMain, launcher);

        SamsungFamilyAppListActivity activity = Robolectric.setupActivity(SamsungFamilyAppListActivity.class);
        RecyclerView list = activity.findViewById(R.id.samsung_family_apps_list);
        // Waits for the server's list to reach the adapter and for the second row to be bound.
        await(() -> list.getAdapter().getItemCount() == 2);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // sorted by sortSeq; the retired app (showYn N) is not listed
        assertEquals("Samsung Health", ((TextView) row(list, 0).findViewById(R.id.app_title)).getText().toString());
        // The installed app's button reads "open".
        assertEquals(app.getString(R.string.open), ((TextView) row(list, 1).findViewById(R.id.app_launch)).getText().toString());

        // Clicking the installed app starts its launcher component.
        row(list, 1).findViewById(R.id.app_launch_layout).performClick();
        assertEquals(notesMain, shadowOf(app).getNextStartedActivity().getComponent());

        // Clicking the missing app opens a market details URI for its package instead.
        row(list, 0).findViewById(R.id.app_launch_layout).performClick();
        assertEquals("market://details?id=com.sec.android.app.shealth", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theLicenceScreenOpensAndCloses() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        RecyclerView list = settings.findViewById(R.id.setting_list);
        // The licence row starts OpenSourceLicenseActivity; its intent is then used to build that
        // activity.
        row(list, SettingItem.OPEN_SOURCE_LICENSE.ordinal()).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(OpenSourceLicenseActivity.class.getName(), started.getComponent().getClassName());

        Activity licences = Robolectric.buildActivity(OpenSourceLicenseActivity.class, started).setup().get();
        assertTrue(((TextView) licences.findViewById(R.id.apache_2_text)).getText().length() > 0);
        licences.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(licences.isFinishing());
    }

    @Test
    public void footerTermsLinksOpenTheirTerms() {
        // A plain Activity hosts a FooterView built with no attributes.
        Activity host = Robolectric.setupActivity(Activity.class);
        FooterView footer = new FooterView(host, null);
        String[] types = {"email", "idea"};
        int[] links = {R.id.tv_email_terms, R.id.tv_idea_terms};
        int[] texts = {R.string.footer_email_terms_text, R.string.footer_idea_terms_text};
        // types, links and texts are parallel arrays: index 0 is the email terms, index 1 the idea
        // terms.
        for (int i = 0; i < 2; i++) {
            footer.findViewById(links[i]).performClick();
            Intent started = shadowOf(host).getNextStartedActivity();
            // The extra is read as Serializable and compared through String.valueOf, so its text
            // form must match the type name.
            assertEquals(types[i], String.valueOf(started.getSerializableExtra("termsType")));

            FooterTermsActivity terms = Robolectric.buildActivity(FooterTermsActivity.class, started).setup().get();
            assertEquals(app.getString(texts[i]), ((TextView) terms.findViewById(R.id.terms_text)).getText().toString());
            terms.findViewById(R.id.close_button).performClick();
            assertTrue(terms.isFinishing());
        }
    }
}
