/*
 * Stand-in for the Rubin contract library: the context-event providers of the Rubin system app
 * (commuting, trip and driving events).
 */
package contract;

import android.net.Uri;

public class ContractUris {
    public static final class CommutingEvents {
        public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.commutingevent/commuting_event");
    }

    public static final class CommutingTimeEvents {
        public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.commutingevent/commuting_time_event");
    }

    public static final class TripEventContract {
        public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.tripevent/trip_event");
    }

    public static final class TripLocationContract {
        public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.tripevent/trip_location");
    }

    /** Not named in the code: the authority of the driving events is named by the project. */
    public static final class DrivingEvents {
        public static final String AUTHORITY = "com.samsung.android.rubin.context.drivingevent";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/driving_event");
    }
}
