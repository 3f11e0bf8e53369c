/*
 * Drives the app's FCM messaging service under Robolectric with data messages built from key/value
 * pairs. It checks what each message leads to: receive tracking, the stored push history, posted
 * notifications and their tap intents, the popup activity, and token registration with the two API
 * servers. deliver hands each message to the service on a worker thread and waits for it to
 * finish. Tracking, history and server calls may still settle later, so those checks poll with
 * await. tearDown closes any server a test started and clears the base-URL properties that point
 * the app at them.
 */
package com.samsung.sec.android.prd.push;

import static com.samsung.sec.android.prd.activity.SettingsScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.adobe.marketing.mobile.CampaignClassic;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.MainActivity;
import com.samsung.sec.android.prd.activity.SettingsScreensTest;
import com.samsung.sec.android.prd.data.AppConstants;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log.SettingsManager;
import standin.gcs.GcsApiServer;
import standin.shop.ShopApiServer;

/** A19: FCM messages and tokens through SamsungFirebaseMessagingService. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {
    /**
     * Inline data URI image, given as popup_img_path in the popup test.
     */
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preference store the service reads; values written here decide whether a push is shown,
     * stored or popped up.
     */
    private final SettingsManager settings = SettingsManager.getInstance(app);
    /**
     * Set only by tests that need the shop API and null otherwise, which is why tearDown checks
     * before closing.
     */
    private ShopApiServer shop;
    private GcsApiServer gcs;

    /**
     * Closes whichever servers this test started and clears both base-URL overrides, so the next
     * test does not reach a closed server.
     */
    @After
    public void tearDown() {
        if (shop != null) shop.close();
        if (gcs != null) gcs.close();
        System.clearProperty("shop.api.base");
        System.clearProperty("gcs.api.base");
    }

    /** Delivers a message as FCM does: an intent handled on a worker thread. */
    private void deliver(String... keyValues) throws Exception {
        Bundle message = new Bundle();
        // Arguments alternate key, value; an odd count reads past the end and throws.
        for (int i = 0; i < keyValues.length; i += 2) message.putString(keyValues[i], keyValues[i + 1]);
        SamsungFirebaseMessagingService service = Robolectric.setupService(SamsungFirebaseMessagingService.class);
        // The action is the FCM messaging event, so the service treats the extras as an incoming
        // message.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message);
        // Each message gets a fresh single-thread executor, so handling runs off the test thread.
        Future<?> handled = Executors.newSingleThreadExecutor().submit(() -> service.onStartCommand(intent, 0, 1));
        // await polls until done; get then rethrows any exception from the service, so a failing
        // handler fails the test instead of passing unnoticed.
        await(handled::isDone);
        handled.get();
    }

    /**
     * True once a receive whose _mId matches has been recorded; tests use it as the sign that a
     * message was handled.
     */
    private boolean tracked(String messageId) {
        return CampaignClassic.getTrackedReceives().stream().anyMatch(t -> messageId.equals(t.get("_mId")));
    }

    /**
     * Reads every stored push history row on a separate thread, waits for it and serializes it to
     * JSON so tests can search for a title.
     */
    private String storedHistory() throws Exception {
        return AppConstants.GSON.toJson(Executors.newSingleThreadExecutor()
                .submit(() -> AppConstants.AppState.MAIN_DATA_SOURCE.getDao().getAllPushHistory()).get());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aCampaignPushIsStoredAndShownButNotInQuietHours() throws Exception {
        // Stored push status that each message's display code is checked against; with YYN, NYN
        // messages pass and the NNY message below is refused.
        settings.putString(AppConstants.PrefKey.SETTINGS_PUSH_STATUS.getValue(), "YYN");
        deliver("notiDispCd", "NYN", "pushTtl", "Spring sale", "content", "Up to 30% off",
                "url", "https://www.shop.example/sec/event/spring", "_mId", "m-1", "_dId", "d-1");
        // Waits for tracking before reading history and notifications; the blocked m-3 is tracked
        // too.
        await(() -> tracked("m-1"));
        assertTrue(storedHistory().contains("\"title\":\"Spring sale\""));
        // Exactly one notification, titled from pushTtl.
        assertEquals(1, notifications().size());
        assertEquals("Spring sale", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // Turns quiet hours on from 0000 to 2400, a window that takes in every time of day.
        settings.putString(AppConstants.PREF_GCS_PUSH_ETIQYN, "Y");
        settings.putString(AppConstants.PREF_GCS_PUSH_ETIQ_START, "0000");
        settings.putString(AppConstants.PREF_GCS_PUSH_ETIQ_END, "2400");
        deliver("notiDispCd", "NYN", "pushTtl", "Night deal", "content", "Quiet", "_mId", "m-2", "_dId", "d-2");
        await(() -> tracked("m-2"));
        assertTrue(storedHistory().contains("\"title\":\"Night deal\""));
        // Still one: the night push is stored in history but posts no notification during quiet
        // hours.
        assertEquals(1, notifications().size());

        // a status the user did not allow is neither stored nor shown
        deliver("notiDispCd", "NNY", "pushTtl", "Blocked", "_mId", "m-3", "_dId", "d-3");
        // Waiting on m-3's tracking shows the message was handled, so its missing history entry
        // means it was refused, not pending.
        await(() -> tracked("m-3"));
        assertFalse(storedHistory().contains("Blocked"));
    }

    @Test
    public void eachShownShopPushOpensItsOwnLink() throws Exception {
        // Kept in the field so tearDown closes it.
        shop = SettingsScreensTest.startShop();
        for (String season : new String[]{"spring", "summer", "autumn"}) {
            // No display code or quiet hours here, and each message has its own _mId; all three
            // are expected to show.
            deliver("pushTtl", season, "content", "Sale", "url", "https://www.shop.example/sec/event/" + season, "_mId", "m-" + season);
        }
        // Three separate notifications: a later push does not replace an earlier one.
        assertEquals(3, notifications().size());
        for (Notification shown : notifications()) {
            // getSavedIntent gives the intent inside the notification's content PendingIntent,
            // which is what a tap would start.
            Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
            // The title is the season, so each notification's intent must carry the URL built from
            // its own season; extras shared between the PendingIntents would give all three the
            // same link.
            assertEquals("https://www.shop.example/sec/event/" + shown.extras.getString(Notification.EXTRA_TITLE),
                    tapped.getStringExtra(AppConstants.MAIN_INTENT_NOTIFICATION_URL));
        }
    }

    @Test
    public void aPopupPushOpensPushActivity() throws Exception {
        shop = SettingsScreensTest.startShop();
        // A push token and popup status Y are set before delivery; push_conts_popup supplies the
        // popup text.
        settings.putString(AppConstants.PrefKey.PUSH_TOKEN.getValue(), "token-popup");
        settings.putString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, "Y");
        deliver("pushTtl", "Popup deal", "content", "Body", "push_conts_popup", "Open now", "popup_img_path", PNG,
                "url", "https://www.shop.example/sec/event/popup", "Push_no", "77", "Notification_YN", "Y", "_mId", "m-4");

        // The service starts the popup activity while handling the message, so the start is
        // already recorded when deliver returns.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), started.getComponent().getClassName());
        // The push also posts its notification next to the popup.
        assertEquals(1, notifications().size());
        // The report to the shop API's insert-push-message path arrives asynchronously, so it is
        // polled for.
        await(() -> shop.calls().stream().anyMatch(c -> c.path.equals(AppConstants.API_INSERT_PUSH_MESSAGE)));

        // Built from the exact intent the service started, so the popup sees the same extras.
        PushActivity popup = Robolectric.buildActivity(PushActivity.class, started).setup().get();
        assertEquals("Open now", ((TextView) popup.findViewById(R.id.push_contents)).getText().toString());
        // Tapping the image starts MainActivity carrying the push URL.
        popup.findViewById(R.id.push_image).performClick();
        Intent main = shadowOf(popup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://www.shop.example/sec/event/popup", main.getStringExtra(AppConstants.MAIN_INTENT_NOTIFICATION_URL));
    }

    @Test
    public void aNewTokenIsRegistered() throws Exception {
        shop = SettingsScreensTest.startShop();
        gcs = new GcsApiServer();
        gcs.start();
        System.setProperty("gcs.api.base", gcs.baseUrl());
        // Device id under which the GCS server files the push info checked below.
        AppConstants.state.DEVICE_ID = "device-push";

        // Calls onNewToken directly, as FCM does when the token changes.
        Robolectric.setupService(SamsungFirebaseMessagingService.class).onNewToken("token-new");
        // The success flag marks the end of registration; the shop registration is polled
        // separately.
        await(() -> settings.getBoolean(AppConstants.PrefKey.PUSH_CONFIG_REG_SUCCESS.getValue(), false));
        assertEquals("token-new", gcs.pushInfos().get("device-push").get("pushToken").getAsString());
        await(() -> shop.registrations().containsKey("token-new"));
        assertEquals("token-new", settings.getString(AppConstants.PREF_PUSH_TOKEN, ""));
    }
}
