/*
 * Names the two tables of a sleep-pattern content provider as URIs one segment below a private
 * root; each holder class also inherits the BaseColumns names _ID and _COUNT.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SleepPattern {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.sleeppattern");

    public static final class SleepPatternInfo implements BaseColumns {
        public static final Uri SLEEP_PATTERN_INFO_URI = Uri.withAppendedPath(CONTENT_URI, "sleep_pattern_info");
    }

    public static final class SleepTimeStats implements BaseColumns {
        public static final Uri SLEEP_TIME_STATS_URI = Uri.withAppendedPath(CONTENT_URI, "sleep_time_stats");
    }
}
