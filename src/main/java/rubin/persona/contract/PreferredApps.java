/*
 * Lists the query URIs of a preferred-apps content provider. Every URI appends one segment to the
 * private root, so the provider tells the queries apart only by that segment.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PreferredApps {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.preferredapps");

    /**
     * Holds eleven sibling URIs, none nested under another; adding a query means adding one more
     * withAppendedPath field with a new segment name.
     */
    public static final class Apps implements BaseColumns {
        /**
         * Reading any of these fields first initializes PreferredApps, so CONTENT_URI is already
         * set when the segments are appended.
         */
        public static final Uri APPS_ALL_CONDITIONS_URI = Uri.withAppendedPath(CONTENT_URI, "apps_all_conditions");
        public static final Uri APPS_TIME_RANGE_URI = Uri.withAppendedPath(CONTENT_URI, "apps_time_range");
        public static final Uri APPS_TPO_CONTEXT_URI = Uri.withAppendedPath(CONTENT_URI, "apps_tpo_context");
        public static final Uri APPS_URI = Uri.withAppendedPath(CONTENT_URI, "apps");
        public static final Uri APP_BY_COUNTRY_URI = Uri.withAppendedPath(CONTENT_URI, "app_by_country");
        public static final Uri APP_BY_PACKAGE_NAME_URI = Uri.withAppendedPath(CONTENT_URI, "app_by_package_name");
        public static final Uri APP_BY_RANK_GAP_URI = Uri.withAppendedPath(CONTENT_URI, "app_by_rank_gap");
        public static final Uri APP_BY_RECOMMENDATION_FOR_MUSIC_URI = Uri.withAppendedPath(CONTENT_URI, "app_by_recommendation_for_music");
        public static final Uri APP_BY_RECOMMENDATION_URI = Uri.withAppendedPath(CONTENT_URI, "app_by_recommendation");
        public static final Uri APP_GROUP_BY_PACKAGE_NAME_URI = Uri.withAppendedPath(CONTENT_URI, "app_group_by_package_name");
        public static final Uri APP_GROUP_URI = Uri.withAppendedPath(CONTENT_URI, "app_group");
    }
}
