/*
 * Asks a content provider, through ContentResolver.call, to classify a calendar event title. One
 * call infers AM or PM for an hour, another returns a category. Both send a Bundle keyed by title
 * and read one string back.
 */
package rubin.persona.contract;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;

public class CalendarEventPattern {
    private static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.rubin.persona.calendareventpattern");

    public static final class CalendarEvent implements BaseColumns {
        public static final Uri CALENDAR_EVENT_URI = Uri.withAppendedPath(CONTENT_URI, "calendar_event");
    }

    public static final class PatternQuery {
        public static AmPm getAmPm(Context context, String str, int i) {
            return queryAmPm(context, str, i, -1);
        }

        /**
         * Hours above 12 return ND without contacting the provider. Otherwise i and i2 go out as
         * hour and day_of_week, and a missing or unrecognised output_am_pm also gives ND through
         * AmPm.parse.
         */
        public static AmPm queryAmPm(Context context, String str, int i, int i2) {
            if (i > 12) {
                return AmPm.ND;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", str);
            bundle.putInt("hour", i);
            bundle.putInt("day_of_week", i2);
            Bundle call = context.getContentResolver().call(CalendarEventPattern.CONTENT_URI, "am_pm", null, bundle);
            if (call != null) {
                return AmPm.parse(call.getString("output_am_pm"));
            }
            return AmPm.ND;
        }

        public static String getCategory(Context context, String str) {
            String str2 = null;
            // A null or empty title returns null without a provider call. A reply of error is
            // treated the same as a missing reply.
            if (!(str == null || str.isEmpty())) {
                Bundle bundle = new Bundle();
                bundle.putString("title", str);
                Bundle call = context.getContentResolver().call(CalendarEventPattern.CONTENT_URI, "get_category", null, bundle);
                if (call != null) {
                    String string = call.getString("output_category");
                    if (!(string == null || string.equals("error"))) {
                        str2 = string;
                    }
                }
            }
            return str2;
        }
    }
}
