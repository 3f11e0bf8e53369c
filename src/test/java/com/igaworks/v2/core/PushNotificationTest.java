/*
 * Drives two push paths end to end and checks what the shadow NotificationManager ends up holding.
 * A remote message that carries the SDK's JSON under "abx:gf:fcm" goes through
 * controller.onMessageReceived. A client big-picture push goes through
 * controller.showBigPicturePush and then a fired alarm. Both results are collected with
 * awaitNotification, which keeps idling the main looper, because a notification may only appear
 * after queued work and the image fetches from the test server have finished.
 */
package com.igaworks.v2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** S5: SDK pushes handed to AbxPushReceiver are shown on the SDK's channel. */
public class PushNotificationTest extends AbxTestBase {

    /**
     * Polls for the notification posted under id until the deadline passes, then returns null. For
     * example, 5000 ms becomes a deadline 5,000,000,000 ns after the first nanoTime reading,
     * checked again every 50 ms.
     */
    private Notification awaitNotification(int id, long millis) throws InterruptedException {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // System.nanoTime is used instead of wall-clock time, so a change to the system clock
        // cannot stretch or cut the wait.
        for (long end = System.nanoTime() + millis * 1_000_000L; System.nanoTime() < end; Thread.sleep(50)) {
            // Runs any main-looper work that is due before each check, so a notification posted
            // through a Handler can land between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(manager).getNotification(id);
            if (notification != null) {
                return notification;
            }
        }
        // Null means nothing was posted in time; the duplicate check below relies on this.
        return null;
    }

    @Test
    public void remoteBigTextAndClientBigPicturePushesAreShown() throws Exception {
        // Registers an activity with a MAIN/LAUNCHER intent filter, so a query for the app's
        // launcher activity finds one when the notification is built.
        ComponentName launcher = new ComponentName(app, Activity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        initSdk(APP_KEY, SECRET_KEY);

        Bundle message = new Bundle();
        message.putString("from", "sender-1");
        // notification_id 7 becomes the NotificationManager id that the test awaits. large_icon
        // points at the local test server, so fetching the icon needs no network.
        message.putString("abx:gf:fcm", new JSONObject().put("notification_id", 7).put("alert", new JSONObject()
                .put("title", "Sale").put("body", "Up to 50%").put("big_text_title", "Campus sale")
                .put("big_text_body", "All week long").put("large_icon", server.baseUrl() + "/img/64x64.png")).toString());
        controller.onMessageReceived(app, new RemoteMessage(message));
        Notification remote = awaitNotification(7, 5000);
        assertEquals("com.igaworks.v2.core.pushservice", remote.getChannelId());
        assertEquals("Sale", remote.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The title comes from "title", while the expanded text comes from "big_text_body".
        assertEquals("All week long", remote.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Non-null only if the icon at large_icon was fetched and attached.
        assertNotNull(remote.getLargeIcon());

        // The first notification is cancelled first; otherwise the poll below would find it and
        // could not tell whether the repeat was shown.
        app.getSystemService(NotificationManager.class).cancel(7);
        controller.onMessageReceived(app, new RemoteMessage(message)); // the same notification_id again
        // A second message with notification_id 7 must post nothing within 1.5 s.
        assertNull(awaitNotification(7, 1500));

        AdBrixRm.BigPicturePushProperties picture = new AdBrixRm.BigPicturePushProperties();
        picture.setTitle("New arrivals").setContentText("Galaxy Book").setEventId(11)
                .setBigPictureUrl(server.baseUrl() + "/img/200x100.png");
        // Event id 11 is the id the posted notification is expected to carry.
        controller.showBigPicturePush(app, picture, true);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The big-picture push is shown through a scheduled alarm, so the next scheduled alarm is
        // fired at once instead of waiting for its time.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Notification local = awaitNotification(11, 5000);
        assertEquals("com.igaworks.v2.core.pushservice", local.getChannelId());
        // The picture extra must be 200 pixels wide, matching the 200x100 image that the server
        // serves.
        assertEquals(200, ((Bitmap) local.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
    }
}
