/*
 * Reads an SDK push message out of FCM extras into plain fields for building the notification. The
 * JSON string is parsed once in the constructor. The notification id and the vibration and sound
 * flags come from its top level. The texts and large icon URL come from the alert object that
 * PushUtils picks for the device language.
 */
package io.selvedex.sdk.payload;

import android.content.Context;
import android.os.Bundle;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.utils.CommonUtils;
import io.selvedex.sdk.y.PushUtils;

import org.json.JSONObject;

/**
 * An SDK remote push: the JSON under "abx:gf:fcm" of the FCM data (notification_id, gen_vibe, gen_sound and the
 * alert texts, from custom_alert by device language or from alert).
 */
public final class NotificationPayload {
    public int notificationId;
    public boolean genVibe = true;
    public boolean genSound = true;
    public String title;
    public String body;
    public String bigTextTitle;
    public String bigTextBody;
    public String summaryText;
    public String largeIconUrl;

    public NotificationPayload(Context context, Bundle extras) {
        // With no extras or an empty payload the fields keep their defaults: id 0, vibration and
        // sound on, and texts null.
        String fcm = extras == null ? null : extras.getString("abx:gf:fcm");
        if (CommonUtils.isNullOrEmpty(fcm)) {
            AbxLog.w("abx:gf:fcm is empty", true);
            return;
        }
        try {
            JSONObject data = new JSONObject(fcm);
            notificationId = data.optInt("notification_id");
            genVibe = data.optBoolean("gen_vibe", true);
            genSound = data.optBoolean("gen_sound", true);
            JSONObject customAlert = data.optJSONObject("custom_alert");
            // Without custom_alert, the whole payload is passed as the alert source.
            JSONObject alert = PushUtils.getPayloadObject(CommonUtils.getLanguage(context), customAlert == null ? data : customAlert, data);
            // optString yields an empty string for a missing key.
            title = alert.optString("title");
            body = alert.optString("body");
            bigTextTitle = alert.optString("big_text_title");
            bigTextBody = alert.optString("big_text_body");
            summaryText = alert.optString("summary_text");
            largeIconUrl = alert.optString("large_icon");
        } catch (Exception e) {
            AbxLog.e(e, true);
        }
    }
}
