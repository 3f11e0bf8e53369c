/*
 * Stand-in for the Rubin contract library: the cooking events of the Rubin system app.
 */
package provider;

import android.net.Uri;

public class CookingContract {
    public static final class CookingEventTable {
        public static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.context.cookingevent/cooking_event");
    }
}
