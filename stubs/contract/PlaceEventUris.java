/*
 * Stand-in for the Rubin contract library: the place-event provider of the Rubin system app.
 */
package contract;

import android.net.Uri;

public class PlaceEventUris {
    private static final Uri AUTHORITY_URI = Uri.parse("content://com.samsung.android.rubin.context.placeevent");

    public static final class CurrentPlaceEventUri {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "current_place_event");
    }

    public static final class CountryEventUri {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "country_event");
    }

    public static final class DailyLivingAreaEventUri {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "daily_living_area_event");
    }

    public static final class AltPlaceEvents {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "alt_place_event");
    }
}
