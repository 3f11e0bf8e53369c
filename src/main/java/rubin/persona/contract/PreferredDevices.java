/*
 * Lists the query URIs of a preferred-device content provider. Each appends one segment to a
 * private root, so the segment alone picks the query.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PreferredDevices {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.preferreddevice");

    /**
     * Five sibling URIs; device_by_type carries no type value itself.
     */
    public static final class Devices implements BaseColumns {
        public static final Uri DEVICE_ALL_CONDITIONS_URI = Uri.withAppendedPath(CONTENT_URI, "device_all_conditions");
        public static final Uri DEVICE_BY_TYPE_URI = Uri.withAppendedPath(CONTENT_URI, "device_by_type");
        public static final Uri DEVICE_TIME_RANGE_URI = Uri.withAppendedPath(CONTENT_URI, "device_time_range");
        public static final Uri DEVICE_TPO_CONTEXT_URI = Uri.withAppendedPath(CONTENT_URI, "device_tpo_context");
        public static final Uri DEVICE_URI = Uri.withAppendedPath(CONTENT_URI, "device");
    }
}
