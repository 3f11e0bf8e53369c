/*
 * A string store by key; AppPreferences backs it with SharedPreferences.
 */
package io.selvedex.sdk.storage;

public interface KeyValueStore {
    String getString(String key);

    void putString(String key, String value);
}
