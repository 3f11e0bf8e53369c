/*
 * Lists the query URIs of a preferred-places content provider, each one segment below a private
 * root.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PreferredPlaces {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.preferredplaces");

    public static final class Places implements BaseColumns {
        public static final Uri PLACES_ALL_CONDITIONS_URI = Uri.withAppendedPath(CONTENT_URI, "places_all_conditions");
        public static final Uri PLACES_TIME_RANGE_URI = Uri.withAppendedPath(CONTENT_URI, "places_time_range");
        /**
         * The only variant here with a week-type qualifier. Like the others, it is a sibling of
         * PLACES_URI, not nested under it.
         */
        public static final Uri PLACES_TIME_RANGE_WITH_WEEKTYPE_URI = Uri.withAppendedPath(CONTENT_URI, "places_time_range_with_weektype");
        public static final Uri PLACES_URI = Uri.withAppendedPath(CONTENT_URI, "places");
    }
}
