/*
 * Stand-in for the Rubin contract library: the sleep-time events of the Rubin system app.
 */
package contract;

import android.net.Uri;

public class SleepContract {
    public static final class SleepTimeContract {
        public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.sleepevent/sleep_time_event");
    }
}
