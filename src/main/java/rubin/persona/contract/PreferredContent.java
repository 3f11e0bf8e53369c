/*
 * Exposes a public root URI for preferred content and builds per-key preference URIs from it.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public class PreferredContent {
    public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.general.preferredcontent");

    public static final class Preference implements BaseColumns {
        private static final Uri PREFERENCE_URI = Uri.withAppendedPath(CONTENT_URI, "preference");

        /**
         * Appends str after preference, so x gives .../preference/x.
         */
        public static Uri getPreferenceUri(String str) {
            return Uri.withAppendedPath(PREFERENCE_URI, str);
        }
    }
}
