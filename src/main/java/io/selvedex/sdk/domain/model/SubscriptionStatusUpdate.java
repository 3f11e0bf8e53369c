/*
 * Builds the profile-update request that carries a user's subscription flags. getJson passes each
 * of the nine SubscriptionStatus flags through putFlag into a properties object, skipping any that
 * are UNDEFINED. It then wraps that object with the stored app key, the adid and the user id from
 * getUserId(). getUrlString sends the request to the profile update URL.
 */
package io.selvedex.sdk.domain.model;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.request.ApiRequest2;

import org.json.JSONObject;

/**
 * Update of the subscription flags of the logged-in user; undefined flags are not sent.
 */
public final class SubscriptionStatusUpdate implements ApiRequest2 {
    public final SubscriptionStatus status;
    public final DataRegistry dataRegistry;

    public SubscriptionStatusUpdate(SubscriptionStatus status, DataRegistry dataRegistry) {
        this.status = status;
        this.dataRegistry = dataRegistry;
    }

    /**
     * When a flag is UNDEFINED its key is left out rather than written as null, so the server only
     * sees flags the caller set. Any other value is turned into text by the status object's
     * getStringBySubscriptionStatus.
     */
    private void putFlag(SafeJSONObject properties, String key, SubscriptionStatus.Type flag) {
        if (flag != SubscriptionStatus.Type.UNDEFINED) {
            properties.put(key, status.getStringBySubscriptionStatus(flag));
        }
    }

    @Override
    public JSONObject getJson() {
        // For example, if only the marketing flag is defined, properties holds a single entry and
        // the other eight keys are absent.
        SafeJSONObject properties = new SafeJSONObject();
        putFlag(properties, SubscriptionStatus.INFORMATIVE_NOTIFICATION_FLAG, status.informativeNotificationFlag);
        putFlag(properties, SubscriptionStatus.MARKETING_NOTIFICATION_FLAG, status.marketingNotificationFlag);
        putFlag(properties, SubscriptionStatus.MARKETING_NOTIFICATION_AT_NIGHT_FLAG, status.marketingNotificationAtNightFlag);
        putFlag(properties, SubscriptionStatus.MARKETING_NOTIFICATION_FLAG_FOR_PUSH_CHANNEL, status.marketingNotificationFlagForPushChannel);
        putFlag(properties, SubscriptionStatus.MARKETING_NOTIFICATION_FLAG_FOR_SMS_CHANNEL, status.marketingNotificationFlagForSmsChannel);
        putFlag(properties, SubscriptionStatus.MARKETING_NOTIFICATION_FLAG_FOR_KAKAO_CHANNEL, status.marketingNotificationFlagForKakaoChannel);
        putFlag(properties, SubscriptionStatus.MARKETING_NOTIFICATION_AT_NIGHT_FLAG_FOR_PUSH_CHANNEL, status.marketingNotificationAtNightFlagForPushChannel);
        putFlag(properties, SubscriptionStatus.MARKETING_NOTIFICATION_AT_NIGHT_FLAG_FOR_SMS_CHANNEL, status.marketingNotificationAtNightFlagForSmsChannel);
        putFlag(properties, SubscriptionStatus.MARKETING_NOTIFICATION_AT_NIGHT_FLAG_FOR_KAKAO_CHANNEL, status.marketingNotificationAtNightFlagForKakaoChannel);
        SafeJSONObject json = new SafeJSONObject();
        // Both identifiers come from stored preferences, and each defaults to null when nothing
        // has been stored.
        json.put("appkey", dataRegistry.getString(PreferenceKey.STRING_APPKEY, null));
        json.put("adid", dataRegistry.getString(PreferenceKey.STRING_ADID, null));
        json.put("user_id", AdBrixRm.getUserId());
        // The flags object is nested under the key named by RESPONSE_PROPERTIES.
        json.put(SubscriptionStatus.RESPONSE_PROPERTIES, properties);
        return json;
    }

    @Override
    public String getUrlString() {
        return ApiUrls.profileUpdateUrl;
    }
}
