/*
 * Stateless static helpers for push handling. They render HTML message text, choose PendingIntent
 * flags and schedule alarms based on the app's target SDK, and check and extract JSON payload
 * fields. They also create the single notification channel and look up the app's display label.
 * PushCanceller relies on getPendingIntentFlags to rebuild intents with the same flags that were
 * used when they were scheduled.
 */
package io.selvedex.sdk.y;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushUtils {

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        // From API 24 the two-argument form is required, and legacy mode keeps the same paragraph
        // handling as the older single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Always starts from FLAG_UPDATE_CURRENT and adds FLAG_IMMUTABLE only when the target SDK is
     * 31 (S) or higher. For example, target 33 gives UPDATE_CURRENT | IMMUTABLE, while target 30
     * gives UPDATE_CURRENT alone.
     */
    public static int getPendingIntentFlags(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // If the package lookup fails, the value stays 0, so FLAG_IMMUTABLE is not added.
        int targetSdkVersion = 0;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                targetSdkVersion = ai.targetSdkVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AbxLog.e(e, true);
        }

        if (targetSdkVersion >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;

    }

    /**
     * Returns false for a null object, a missing key, a JSON null, or a string that CommonUtils
     * treats as empty. Any other value counts as valid, so 0, false or an empty nested object all
     * return true.
     */
    public static boolean hasValidValue(String key, JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        } else if (!jsonObject.has(key)) {
            return false;
        }

        try {
            Object object = jsonObject.get(key);
            // A JSON literal null is stored as the JSONObject.NULL sentinel rather than Java null,
            // so it needs this separate check.
            if (JSONObject.NULL == jsonObject.get(key)) {
                return false;
            }

            if (object == null) {
                return false;
            }

            if (object instanceof String &&
                    CommonUtils.isNullOrEmpty(jsonObject.getString(key))) {
                return false;
            }
        } catch (JSONException e) {
            AbxLog.e(e, true);
            return false;
        }

        return true;
    }

    /**
     * Schedules a one-shot RTC_WAKEUP alarm at the wall-clock time triggerAtMillis, in epoch
     * milliseconds. setAndAllowWhileIdle lets it fire during Doze, although the system may delay
     * it.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public static void scheduleAlarm(Context context, long triggerAtMillis, PendingIntent pendingIntent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int targetSdkVersion = 0;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                targetSdkVersion = ai.targetSdkVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AbxLog.e(e, true);
        }

        if (targetSdkVersion >= Build.VERSION_CODES.S) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * Picks the payload in this order: data[messageType], then data under the first two characters
     * of messageType, then notificationData's "alert" if that is a JSONObject. For example, with
     * messageType "abcd" and data {"ab":{...}}, the "ab" object is returned. If nothing matches,
     * or data is empty, an empty JSONObject is returned.
     */
    public static JSONObject getPayloadObject(String messageType, JSONObject data, JSONObject notificationData) {
        JSONObject payload = new JSONObject();
        if (CommonUtils.isNullOrEmpty(data)) {
            return payload;
        }

        try {
            if (data.has(messageType)) {
                payload = data.getJSONObject(messageType);
            } else if (data.has(messageType.substring(0, 2))) {
                payload = data.getJSONObject(messageType.substring(0, 2));
            } else if (notificationData.has("alert")) {
                Object alertObject = notificationData.get("alert");
                if (alertObject != null) {
                    if (alertObject instanceof JSONObject) {
                        payload = (JSONObject) alertObject;
                    }
                }
            }
        } catch (JSONException e) {
            AbxLog.e("ERROR::Can't create JSON Object from received data", false);
        }

        return payload;
    }

    /**
     * Channels exist only on API 26+, so older versions return here. The channel id is fixed, so
     * once it exists later calls return early, and a new name, importance or vibration setting is
     * not applied to it.
     */
    public static void createNotificationChannel(Context context, String name, String channelDescription, int importance, boolean isVibrateSet) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AbxLog.d("createNotificationChannel: not supported ", false);
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // check if the channel is already exists
        if (notificationManager.getNotificationChannel("com.igaworks.v2.core.pushservice") != null) {
            AbxLog.d("notification channel is exist", false);
            return;
        }

        NotificationChannel channel = new NotificationChannel("com.igaworks.v2.core.pushservice", name, importance);

        if (!CommonUtils.isNullOrEmpty(channelDescription)) {
            channel.setDescription(channelDescription);
        }

        AudioAttributes audioAttributes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
        }

        // Uses the default notification ringtone, tagged with USAGE_NOTIFICATION so the system
        // routes it as a notification sound.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
        channel.enableVibration(isVibrateSet);
        channel.setImportance(importance);

        notificationManager.createNotificationChannel(channel);
        AbxLog.d("Creating channel is finished!", true);
    }

    /**
     * Returns "" when the context is null or the package lookup fails, and the package name if the
     * lookup returns null. Otherwise it returns the label that PackageManager reports for the app.
     */
    public static String getAppName(Context context) {
        if (CommonUtils.isNull(context)) {
            AbxLog.e("context is null", false);
            return "";
        }

        PackageManager pkgMgr = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pkgMgr.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AbxLog.e(e, false);
            return "";
        }

        if (appInfo == null) {
            AbxLog.e("applicationInfo is null", false);
            return context.getPackageName();
        }

        return (String) pkgMgr.getApplicationLabel(appInfo);
    }
}
