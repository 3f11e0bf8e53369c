package logging;

import android.util.Log;

/** Stand-in for Crashlytics' Logger (not served): logs under the tag FirebaseCrashlytics. */
public class CrashLogger {
    private static final CrashLogger LOGGER = new CrashLogger();
    private static final String TAG = "FirebaseCrashlytics";

    public static CrashLogger getLogger() {
        return LOGGER;
    }

    public void verbose(String text) {
        Log.v(TAG, text);
    }

    public void debug(String text) {
        Log.d(TAG, text);
    }

    public void warn(String text) {
        Log.w(TAG, text);
    }
}
