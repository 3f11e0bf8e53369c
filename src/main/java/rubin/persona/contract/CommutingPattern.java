/*
 * Names the two tables of a commuting-pattern content provider as URIs built under one private
 * root; each holder class also inherits the BaseColumns column names _ID and _COUNT.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CommutingPattern {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.commutingpattern");

    public static final class CommutingPatternInfo implements BaseColumns {
        public static final Uri COMMUTING_PATTERN_INFO_URI = Uri.withAppendedPath(CONTENT_URI, "commuting_pattern_info");
    }

    public static final class CommutingTimeStats implements BaseColumns {
        public static final Uri COMMUTING_TIME_STATS_URI = Uri.withAppendedPath(CONTENT_URI, "commuting_time_stats");
    }
}
