package util;

import android.util.Log;

/**
 * Log facade of the Samsung Account SDK parts ({@code signinapi}, {@code app.browser},
 * the disclaimer activity): tag and message to {@link Log}.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
