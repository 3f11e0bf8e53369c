/*
 * Stand-in for the Rubin contract library: the TPO (time, place, occasion) context events of the Rubin system app.
 */
package contracts;

import android.net.Uri;

public class TpoContextContract {
    public static final class TpoContextUris {
        public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.tpocontext/tpo_context_event");
        public static final Uri CONTENT_SNAPSHOT_URI = Uri.withAppendedPath(CONTENT_URI, "snapshot");
    }
}
