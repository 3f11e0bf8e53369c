/*
 * Stores SDK strings in the private SharedPreferences file "selvedex_sdk".
 */
package io.selvedex.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the SDK.
 */
public final class AppPreferences implements KeyValueStore {
    public final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("selvedex_sdk", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key) {
        // Returns null for a key that was never written.
        return preferences.getString(key, null);
    }

    @Override
    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
