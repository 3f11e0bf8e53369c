/*
 * Turns a push payload Bundle into a system notification on the "default" channel, and tapping it
 * opens the app's launch activity. The payload's url, _mId and _dId values travel as extras on
 * that launch intent. The _mId value also sets both the notification id and the PendingIntent
 * request code, so a repeated message replaces its earlier notification instead of stacking. Any
 * exception is logged through SecLog rather than thrown to the caller.
 */
package app.log;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

/**
 * 푸시 데이터(pushTtl, content, url, _mId, _dId)로 "default" 채널 알림을 띄운다. 알림을 누르면 앱을 연다.
 */
public class FcmNotifier {

    public static void showNotification(Context context, Bundle data) {
        try {
            String title = data.getString("pushTtl", "");
            String content = data.getString("content", "");
            String messageId = data.getString("_mId");

            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // When the package manager reports no launch intent, a bare ACTION_MAIN intent limited
            // to this package is used instead.
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
            }
            // CLEAR_TOP removes activities above an existing instance of the launch activity when
            // the notification is tapped.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(AppConstants.MAIN_INTENT_NOTIFICATION_URL, data.getString("url"));
            intent.putExtra(AppConstants.MAIN_INTENT_NOTIFICATION_MID, messageId);
            intent.putExtra(AppConstants.MAIN_INTENT_NOTIFICATION_DID, data.getString("_dId"));

            // The same _mId always gives the same hashCode, so a re-sent message reuses its id.
            // Without an _mId, the current time in milliseconds is cast to int, keeping only its
            // low 32 bits, which gives a fresh id.
            int notificationId = messageId != null ? messageId.hashCode() : (int) System.currentTimeMillis();
            // FLAG_UPDATE_CURRENT replaces the extras of a PendingIntent with the same request
            // code, so the newest url wins. FLAG_IMMUTABLE supplies the mutability flag that
            // Android 12 and later require.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // BigTextStyle shows the full content when the notification is expanded, and
            // auto-cancel removes the notification once it is tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                    .setSmallIcon(R.drawable.push_small_icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null; the notification is then skipped without any log.
            if (manager != null) {
                manager.notify(notificationId, builder.build());
            }
        } catch (Exception e) {
            SecLog.logError("showNotification exception : " + e);
        }
    }
}
