/*
 * Notified with the before and after preference entries of a change.
 */
package io.selvedex.sdk.datastore;

import io.selvedex.sdk.preference.PreferenceEntry;

public interface DataListener {
    void onChanged(PreferenceEntry before, PreferenceEntry after);
}
