/*
 * Stand-in for the Rubin contract library: the wake-up events of the Rubin system app.
 */
package provider;

import android.net.Uri;

public class ContextProvider {
    public static final class WakeupEvents {
        public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.sleepevent/wakeupevent");
    }
}
