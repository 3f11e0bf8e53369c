/*
 * Builds a CI profile update: a single key/value pair under properties, wrapped with the stored
 * app key, the adid and the user id from getUserId(), and sent to the CI update URL.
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
 * Update of one CI profile property of the logged-in user.
 */
public final class CiProfile implements ApiRequest2 {
    public final String key;
    public final String value;
    public final DataRegistry dataRegistry;

    public CiProfile(String key, String value, DataRegistry dataRegistry) {
        this.key = key;
        this.value = value;
        this.dataRegistry = dataRegistry;
    }

    @Override
    public JSONObject getJson() {
        // Each request carries exactly one property; sending several means building several
        // requests.
        SafeJSONObject properties = new SafeJSONObject();
        properties.put(key, value);
        SafeJSONObject json = new SafeJSONObject();
        // When the app key or adid has not been stored, it defaults to null.
        json.put("appkey", dataRegistry.getString(PreferenceKey.STRING_APPKEY, null));
        json.put("adid", dataRegistry.getString(PreferenceKey.STRING_ADID, null));
        json.put("user_id", AdBrixRm.getUserId());
        json.put("properties", properties);
        return json;
    }

    @Override
    public String getUrlString() {
        return ApiUrls.ciUpdateUrl;
    }
}
