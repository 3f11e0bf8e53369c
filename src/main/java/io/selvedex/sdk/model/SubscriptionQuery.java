/*
 * Builds the request for the user's subscription status. The body carries the app key and ADID
 * read from the DataRegistry plus the current user id from AdBrixRm, and it is sent to
 * ApiUrls.profileUrl.
 */
package io.selvedex.sdk.model;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.config.SafeJSONObject;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.request.ApiRequest2;

import org.json.JSONObject;

/**
 * Query of the subscription status of the logged-in user.
 */
public final class SubscriptionQuery implements ApiRequest2 {
    public final DataRegistry dataRegistry;

    public SubscriptionQuery(DataRegistry dataRegistry) {
        this.dataRegistry = dataRegistry;
    }

    @Override
    public JSONObject getJson() {
        SafeJSONObject json = new SafeJSONObject();
        // Both registry reads fall back to null when the key is unset.
        json.put("appkey", dataRegistry.getString(PreferenceKey.STRING_APPKEY, null));
        json.put("adid", dataRegistry.getString(PreferenceKey.STRING_ADID, null));
        json.put("user_id", AdBrixRm.getUserId());
        return json;
    }

    @Override
    public String getUrlString() {
        return ApiUrls.profileUrl;
    }
}
