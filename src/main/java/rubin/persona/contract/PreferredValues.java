/*
 * Lists the query URIs of a preferred-values content provider. Each appends one segment to a
 * private root, and the nested class adds the BaseColumns column names.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PreferredValues {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.preferredvalues");

    public static final class Values implements BaseColumns {
        public static final Uri VALUES_ALL_CONDITIONS_URI = Uri.withAppendedPath(CONTENT_URI, "values_all_conditions");
        /**
         * The segment carries no id itself; nothing in this class appends one.
         */
        public static final Uri VALUES_BY_VALUES_ID_URI = Uri.withAppendedPath(CONTENT_URI, "values_by_values_id");
        public static final Uri VALUES_TIME_RANGE_URI = Uri.withAppendedPath(CONTENT_URI, "values_time_range");
        public static final Uri VALUES_TPO_CONTEXT_URI = Uri.withAppendedPath(CONTENT_URI, "values_tpo_context");
        public static final Uri VALUES_URI = Uri.withAppendedPath(CONTENT_URI, "values");
    }
}
