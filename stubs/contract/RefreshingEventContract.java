/*
 * Stand-in for the Rubin contract library: the refreshing-event provider of the Rubin system app.
 */
package contract;

import android.net.Uri;

public class RefreshingEventContract {
    private static final Uri AUTHORITY_URI = Uri.parse("content://com.samsung.android.rubin.context.refreshingevent");

    public static final class RefreshingEvents {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "refreshing_event");
    }

    public static final class Content {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "specific_refreshing_event");
    }
}
