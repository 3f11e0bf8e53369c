/*
 * Stand-in for the Rubin contract library: the smombie (walking with the phone) events of the Rubin system app.
 */
package contract;

import android.net.Uri;

public class SmombieEventContract {
    public static final class SmombieEventTable {
        public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.smombie/smombie_event");
    }
}
