/*
 * Handles three broadcast actions. An open click on a remote push posts a task that inserts its
 * FCM payload through the SDK's API. A remote or client push passes the gates in onReceive, and
 * show then builds and posts it on a new thread. Nothing runs until the controller taken from
 * AdvertisingIdTracker exists. show picks a big-picture or big-text style from the intent extras
 * and checks remote pushes for duplicates before notifying.
 */
package com.igaworks.v2.core.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import io.selvedex.sdk.advertising.AdvertisingIdTracker;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.disabled.PushBridge;
import io.selvedex.sdk.image.BitmapLoader;
import io.selvedex.sdk.notification.BigPictureNotificationBuilder;
import io.selvedex.sdk.notification.PushNotificationBuilder;
import io.selvedex.sdk.stream.UriScheme;
import io.selvedex.sdk.ui.push.models.BigPictureNotification;
import io.selvedex.sdk.utils.CommonUtils;
import io.selvedex.sdk.y.PushUtils;

import org.json.JSONObject;

/**
 * Shows the SDK's remote pushes (FCM data under "abx:gf:fcm") and scheduled client pushes on the channel
 * com.igaworks.v2.core.pushservice, unless the SDK is disabled, it is do-not-disturb time or the remote push was
 * already shown; a client push that is not "alwaysIsShown" is shown only while the app is in the background.
 * Opened remote pushes go to the action history.
 */
public class AbxPushReceiver extends BroadcastReceiver {
    /**
     * These are the only actions handled; any other action returns before canShowPush is
     * consulted.
     */
    static final String FCM_RECEIVE = "com.google.android.fcm.intent.RECEIVE";
    static final String CLIENT_PUSH_RECEIVE = "com.igaworks.v2.core.pushServiceImplement.CLIENT_PUSH_RECEIVE";
    static final String REMOTE_PUSH_OPEN_CLICKED = "com.igaworks.v2.core.pushServiceImplement.REMOTE_PUSH_OPEN_CLICKED";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // controller stays null until the SDK sets it up. A missing action is treated the same
        // way, so both cases log one warning and return.
        final PushBridge controller = AdvertisingIdTracker.getInstance().controller;
        final String action = intent.getAction();
        if (controller == null || action == null) {
            AbxLog.w("AbxPushReceiver: SDK is not initialized", true);
            return;
        }
        // Open clicks are handled first and never reach canShowPush, so an open is recorded even
        // when showing pushes is blocked.
        if (REMOTE_PUSH_OPEN_CLICKED.equals(action)) {
            final String fcm = intent.getStringExtra("abx:gf:fcm");
            if (!CommonUtils.isNullOrEmpty(fcm)) {
                controller.dispatcher.post(api -> api.insertPushData(fcm));
            }
            return;
        }
        if (!FCM_RECEIVE.equals(action) && !CLIENT_PUSH_RECEIVE.equals(action)) {
            return;
        }
        if (!controller.canShowPush()) {
            return;
        }
        // This gate applies to client pushes only. alwaysIsShown defaults to false when absent, so
        // the push is dropped whenever the foreground flag is set; remote pushes skip this check.
        if (CLIENT_PUSH_RECEIVE.equals(action) && !intent.getBooleanExtra("alwaysIsShown", false)
                && ((AppComponents) controller.core).deviceSettings.foreground.get()) {
            AbxLog.d("client push is not shown while the app is in the foreground", true);
            return;
        }
        // goAsync lets the work outlive onReceive. finish in the finally block must run on every
        // path, or the system treats the receiver as still busy.
        final PendingResult pendingResult = goAsync();
        new Thread(() -> {
            try {
                show(context, intent, controller);
            } catch (Exception e) {
                AbxLog.e(e, true);
            } finally {
                pendingResult.finish();
            }
        }).start();
    }

    static void show(Context context, Intent intent, PushBridge controller) throws Exception {
        PushUtils.createNotificationChannel(context, PushUtils.getAppName(context), null, NotificationManager.IMPORTANCE_HIGH, true);
        PushNotificationBuilder builder;
        // Big-picture style needs a bigPictureProperties JSON extra. If it is missing or
        // malformed, constructing the JSONObject throws, and onReceive's catch drops the push.
        if ("BIG_PICTURE_STYLE".equals(intent.getStringExtra("style"))) {
            BigPictureNotification properties = BigPictureNotification.fromJSONObject(new JSONObject(intent.getStringExtra("bigPictureProperties")));
            // With no picture URL, the image comes from a drawable: the DRAWABLE scheme prefix
            // followed by the resource id.
            String url = CommonUtils.isNullOrEmpty(properties.getBigPictureUrl())
                    ? UriScheme.DRAWABLE.uriPrefix + properties.getResourceId() : properties.getBigPictureUrl();
            Bitmap picture = new BitmapLoader(context).loadBitmap(url, 1024, 512);
            builder = new BigPictureNotificationBuilder(context, intent, controller.pushNotifier, picture);
        } else {
            builder = new PushNotificationBuilder(context, intent, controller.pushNotifier);
            if (builder.builder != null && !CommonUtils.isNullOrEmpty(builder.bigText)) {
                Notification.BigTextStyle style = new Notification.BigTextStyle()
                        .setBigContentTitle(PushUtils.fromHtml(CommonUtils.isNullOrEmpty(builder.bigContentTitle) ? builder.title : builder.bigContentTitle))
                        .bigText(PushUtils.fromHtml(builder.bigText));
                if (!CommonUtils.isNullOrEmpty(builder.summaryText)) {
                    style.setSummaryText(PushUtils.fromHtml(builder.summaryText));
                }
                builder.builder.setStyle(style);
            }
        }
        if (builder.builder == null) {
            return;
        }
        // Only remote pushes are checked for duplicates, by notification id. The check runs after
        // building, so a duplicate big-picture push has already loaded its bitmap.
        if (FCM_RECEIVE.equals(intent.getAction()) && controller.checkDuplicateNotification(builder.notificationId)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already in use replaces that notification instead of adding a second
        // one.
        manager.notify(builder.notificationId, builder.getNotification());
    }
}
