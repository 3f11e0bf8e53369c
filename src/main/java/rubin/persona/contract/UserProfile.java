/*
 * Builds the user profile provider's URIs, with the period and category glob lookups nested one
 * level under user_profile.
 */
package rubin.persona.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserProfile {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.userprofile");

    public static final class UserProfileTable implements BaseColumns {
        public static final Uri USER_PROFILE_URI = Uri.withAppendedPath(UserProfile.CONTENT_URI, "user_profile");
        /**
         * Relies on USER_PROFILE_URI being declared above, because static fields initialize in
         * textual order.
         */
        public static final Uri PERIOD_URI = Uri.withAppendedPath(USER_PROFILE_URI, "period");
        public static final Uri CATEGORY_GLOB_URI = Uri.withAppendedPath(USER_PROFILE_URI, "category_glob");
        public static final Uri PERIOD_CATEGORY_GLOB_URI = Uri.withAppendedPath(USER_PROFILE_URI, "period_category_glob");
    }
}
