/*
 * Cancels a push notification that was scheduled with AlarmManager and removes its stored record.
 * It rebuilds the same broadcast PendingIntent that was used for scheduling, so the alarm can be
 * matched and cancelled, and then deletes the event's row from the shared store. Any exception is
 * caught and logged, so callers never see a failure.
 */
package io.selvedex.sdk.y;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.igaworks.v2.core.push.notification.AbxPushReceiver;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.advertising.AdvertisingIdCache;
import io.selvedex.sdk.advertising.AdvertisingIdStore;

public final class PushCanceller {
    public static void cancelReservedPush(Context context, int eventId, AdvertisingIdCache advertisingIdCache) {
        try {
            AbxLog.d("Cancel reserved push :: event Id = " + eventId, false);

            Intent broadcastIntent = new Intent("com.igaworks.v2.core.pushServiceImplement.CLIENT_PUSH_RECEIVE");
            broadcastIntent.setClass(context, AbxPushReceiver.class);
            // The request code is the event id and the flags come from PushUtils, so this
            // PendingIntent matches the one created for this event when it was scheduled.
            PendingIntent pi = PendingIntent.getBroadcast(context, eventId, broadcastIntent,
                    PushUtils.getPendingIntentFlags(context));

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            am.cancel(pi);

            AdvertisingIdStore store = advertisingIdCache.storage;
            // Locking on the store object keeps this delete from running at the same time as other
            // code that synchronizes on that store.
            synchronized (store) {
                // A return value of -1 is treated as a failed delete; it is only logged.
                if (store.deletePushEvent(eventId) == -1) {
                    AbxLog.e("Failed to delete record form push evt table", true);
                }
            }
        } catch (Exception ex) {
            AbxLog.e(ex, true);
        }
    }
}
