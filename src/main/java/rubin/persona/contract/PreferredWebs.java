/*
 * Holds the query URIs of a preferred-webs provider in one BaseColumns class. They cover two
 * families, domains and webs, each with plain, all-conditions, time-range and TPO-context forms.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PreferredWebs {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.preferredwebs");

    public static final class Webs implements BaseColumns {
        /**
         * All nine URIs are siblings under the private root, so domains_time_range is not beneath
         * domains.
         */
        public static final Uri DOMAINS_ALL_CONDITIONS_URI = Uri.withAppendedPath(CONTENT_URI, "domains_all_conditions");
        public static final Uri DOMAINS_TIME_RANGE_URI = Uri.withAppendedPath(CONTENT_URI, "domains_time_range");
        public static final Uri DOMAINS_TPO_CONTEXT_URI = Uri.withAppendedPath(CONTENT_URI, "domains_tpo_context");
        public static final Uri DOMAINS_URI = Uri.withAppendedPath(CONTENT_URI, "domains");
        public static final Uri WEBS_ALL_CONDITIONS_URI = Uri.withAppendedPath(CONTENT_URI, "webs_all_conditions");
        /**
         * Only webs has a most-visit form; domains has no counterpart.
         */
        public static final Uri WEBS_MOST_VISIT_URI = Uri.withAppendedPath(CONTENT_URI, "webs_most_visit");
        public static final Uri WEBS_TIME_RANGE_URI = Uri.withAppendedPath(CONTENT_URI, "webs_time_range");
        public static final Uri WEBS_TPO_CONTEXT_URI = Uri.withAppendedPath(CONTENT_URI, "webs_tpo_context");
        public static final Uri WEBS_URI = Uri.withAppendedPath(CONTENT_URI, "webs");
    }
}
