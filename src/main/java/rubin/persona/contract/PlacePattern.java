/*
 * Defines the content URIs for six place-related tables of one provider. Each sits in its own
 * BaseColumns class, so callers get the table URI and the _ID and _COUNT column names together.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlacePattern {
    /**
     * Private, so outside code can use only the nested table URIs. Each is formed by appending one
     * segment, so car gives this root followed by /car.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.placepattern");

    public static final class Car implements BaseColumns {
        public static final Uri CAR_URI = Uri.withAppendedPath(CONTENT_URI, "car");
    }

    public static final class CountryMapping implements BaseColumns {
        public static final Uri COUNTRY_MAPPING_URI = Uri.withAppendedPath(CONTENT_URI, "country_mapping");
    }

    public static final class DailyLivingArea implements BaseColumns {
        public static final Uri DAILY_LIVING_AREA_URI = Uri.withAppendedPath(CONTENT_URI, "daily_living_area");
    }

    public static final class Place implements BaseColumns {
        public static final Uri PLACE_URI = Uri.withAppendedPath(CONTENT_URI, "place");
    }

    public static final class ReferencePlace implements BaseColumns {
        public static final Uri REFERENCE_PLACE_URI = Uri.withAppendedPath(CONTENT_URI, "reference_place");
    }

    public static final class Wifi implements BaseColumns {
        public static final Uri WIFI_URI = Uri.withAppendedPath(CONTENT_URI, "wifi");
    }
}
