/*
 * Makes the literal text "null" read as absent: getString returns null for it, optString returns
 * an empty string, and put stores JSONObject.NULL for it or for a Java null.
 */
package io.selvedex.sdk.config;

import androidx.annotation.Nullable;

import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SafeJSONObject extends JSONObject {
    public SafeJSONObject() {}

    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public final String getString(String key) throws JSONException {
        String value = super.getString(key);

        if (CommonUtils.isNull(value))
            return value;
        else if ("null".equals(value))
            return null;
        else
            return value;
    }

    @Nullable
    @Override
    public final JSONObject optJSONObject(@Nullable String name) {
        JSONObject o = super.optJSONObject(name);
        // A missing key or a non-object value yields a fresh empty JSONObject, so lookups can be
        // chained without null checks.
        return o == null ? new JSONObject() : o;
    }

    @Override
    public final String optString(String key) {
        String value = super.optString(key);

        if ("null".equals(value))
            return "";
        else
            return value;
    }

    @Override
    public final JSONObject put(String key, Object value) {
        try {

            // Storing JSONObject.NULL here matches how getString and optString read "null" back.
            if (value == null || value.equals("null"))
                return super.put(key, JSONObject.NULL);

            return super.put(key, value);
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw only satisfies the compiler, while the checked
            // JSONException propagates unwrapped.
            throw sneakyThrow(e);
        }
    }

    // JSONException 을 감싸지 않고 그대로 던진다.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
