/*
 * Logs to Logcat under one tag. debug formats with Locale.US so that numbers stay ASCII. exception
 * logs the message, or "null" when it has none, together with the stack trace.
 */
package logging;

import android.util.Log;

import java.util.Locale;

public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }

    public static void exception(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
