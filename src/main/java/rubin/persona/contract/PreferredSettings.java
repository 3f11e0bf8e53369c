/*
 * Lists the query URIs of a preferred-settings content provider. Each appends one segment to a
 * private root, and the nested class adds the BaseColumns column names.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PreferredSettings {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.preferredsettings");

    public static final class Settings implements BaseColumns {
        public static final Uri SETTINGS_ALL_CONDITIONS_URI = Uri.withAppendedPath(CONTENT_URI, "settings_all_conditions");
        /**
         * The segment carries no id itself; nothing in this class appends one.
         */
        public static final Uri SETTINGS_BY_SETTING_ID_URI = Uri.withAppendedPath(CONTENT_URI, "settings_by_setting_id");
        public static final Uri SETTINGS_TIME_RANGE_URI = Uri.withAppendedPath(CONTENT_URI, "settings_time_range");
        public static final Uri SETTINGS_TPO_CONTEXT_URI = Uri.withAppendedPath(CONTENT_URI, "settings_tpo_context");
        public static final Uri SETTINGS_URI = Uri.withAppendedPath(CONTENT_URI, "settings");
    }
}
