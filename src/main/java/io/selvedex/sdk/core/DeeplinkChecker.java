/*
 * Decides whether a deeplink payload may still be acted on. It rejects an ad key already seen by
 * this instance or stored as the last accepted key, an applink flagged as used, and an ad key
 * older than seven days. An accepted key is recorded both in memory and in DataRegistry, so a
 * later call with the same key returns true.
 */
package io.selvedex.sdk.core;

import android.net.Uri;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public final class DeeplinkChecker {

    // ********** Constructors **********

    public DeeplinkChecker(DataRegistry storage) {
        this.storage = storage;
    }

    // ********** Fields **********

    public final DataRegistry storage;
    /**
     * Holds the keys accepted during this object's lifetime and is never cleared. Across restarts,
     * only the most recently accepted key survives, through STRING_LAST_ABX_TID.
     */
    public final HashSet<String> deeplinkKeys = new HashSet<>();

    // ********** Methods **********

    /**
     * @return true(deeplink is used or expired.)/false(deeplink is valid.)
     */
    public final boolean isUsedOrExpired(HashMap deeplinkData) {

        final String adKey = (String) deeplinkData.get("abx:deeplink_adkey");
        final String lastAdKey = storage.getString(PreferenceKey.STRING_LAST_ABX_TID, null);
        final String applinkUrl = (String) deeplinkData.get("abx:deeplink_payload");

        if (adKey != null && deeplinkKeys.contains(adKey)) {
            AbxLog.d("deeplink_adkey : " + adKey + " is already used!", true);
            return true;
        }

        // The stored key covers the case where the in-memory set is empty, such as after a
        // restart, but it remembers only one key.
        if (lastAdKey != null && adKey != null && lastAdKey.equals(adKey)) {
            AbxLog.d("deeplink_adkey : " + adKey + " is already used!", true);
            return true;
        }

        // check using 'applink'
        if (!CommonUtils.isNullOrEmpty(applinkUrl)) {
            // Boolean.valueOf treats only "true", in any letter case, as used. A missing or
            // different value lets the applink pass.
            if (Uri.parse(applinkUrl).getQueryParameter("is_used_abx_applink") != null
                    && Boolean.valueOf(Uri.parse(applinkUrl).getQueryParameter("is_used_abx_applink"))) {
                AbxLog.d("applink" + " : " + applinkUrl + " is already used!", true);
                return true;
            }
        }

        // The creation time in milliseconds is parsed from the key: the second colon-separated
        // part for keys starting with "ncpi", otherwise the first. A key with no colon subtracts
        // 0, so the age equals the current epoch time in hours and is reported as expired. A
        // non-numeric part throws NumberFormatException.
        if (adKey != null) {
            // check expired
            long createdAtInMilliseconds = System.currentTimeMillis() - (
                    !adKey.contains(":")
                            ? 0L
                            : adKey.startsWith("ncpi")
                            ? Long.valueOf(adKey.split(":")[1]).longValue()
                            : Long.valueOf(adKey.split(":")[0]).longValue()
            );
            long diffInHours = TimeUnit.HOURS.convert(createdAtInMilliseconds, TimeUnit.MILLISECONDS);
            int expiredInHour = 7 * 24; // 7 days
            // The comparison is strictly greater and the hours are truncated, so an age of 168 h
            // 59 min converts to 168 and is still accepted.
            if (diffInHours > expiredInHour) {
                AbxLog.d("deeplink_adkey : " + adKey + " is expired!", true);
                return true;
            }

            // not expired and not used, save adKey.
            deeplinkKeys.add(adKey);
            storage.put(
                    new PreferenceEntry(
                            PreferenceKey.STRING_LAST_ABX_TID,
                            adKey,
                            5,
                            DeeplinkChecker.class.getName(),
                            true)
            );
        }
        // A payload with no ad key and no used applink returns false without storing anything.
        return false;
    }
}
