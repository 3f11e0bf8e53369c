/*
 * Writes app log lines through android.util.Log under the tag "SecApp", gated by one global
 * enabled switch. setLogConfig sets that switch and whether the caller's location is prefixed to
 * each line. The caller is found by walking a fresh stack trace to the first frame outside SecLog.
 * logIntent also prints every extra in an Intent's Bundle, one per line.
 */
package app.log;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 앱 공통 로그 (android.util.Log)
 */
public class SecLog {
    private static String tag = "SecApp";
    /**
     * Logging is on by default, before any call to setLogConfig.
     */
    private static boolean enabled = true;
    private static boolean showCaller = false;

    /**
     * 로그 설정
     * @param enable 1 이면 로그 출력
     * @param caller 1 이면 호출 위치를 함께 출력
     */
    public static void setLogConfig(int enable, int caller, Object logTag) {
        // Any value other than 1 turns logging off; for example, 2 disables it.
        enabled = enable == 1;
        showCaller = caller == 1;
    }

    public static void log(String msg, int priority) {
        if (enabled) {
            // priority goes to Log.println unchanged, so it must be a Log level constant such as
            // Log.DEBUG.
            Log.println(priority, tag, withCaller(msg));
        }
    }

    public static void logD(String msg) {
        log(msg, Log.DEBUG);
    }

    public static void logDebug(String msg) {
        log(msg, Log.DEBUG);
    }

    public static void logInfo(String msg) {
        log(msg, Log.INFO);
    }

    public static void logWarn(String msg) {
        log(msg, Log.WARN);
    }

    public static void logWarning(String msg) {
        log(msg, Log.WARN);
    }

    public static void logError(String msg) {
        log(msg, Log.ERROR);
    }

    public static void logException(Throwable e) {
        if (enabled) {
            // The throwable's toString becomes the message, and its stack trace is logged too.
            Log.e(tag, withCaller(String.valueOf(e)), e);
        }
    }

    /** 호출 위치와 함께 출력 */
    public static void logTrace(String msg, int priority) {
        if (enabled) {
            // Unlike log, this always prefixes the caller, whatever showCaller is set to.
            Log.println(priority, tag, caller() + " " + msg);
        }
    }

    public static void logIntent(Intent intent, String msg) {
        if (!enabled) return;
        // A null intent prints as "null", and no extras are listed.
        StringBuilder sb = new StringBuilder(msg).append(" : ").append(intent);
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append("\n  ").append(key).append(" = ").append(extras.get(key));
            }
        }
        // Always written at debug level.
        Log.d(tag, sb.toString());
    }

    private static String withCaller(String msg) {
        return showCaller ? caller() + " " + msg : msg;
    }

    private static String caller() {
        // The trace starts inside SecLog, so the first frame from another class is the code that
        // called the logging method, formatted like "[Foo.java:42 onCreate]".
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!element.getClassName().equals(SecLog.class.getName())) {
                return "[" + element.getFileName() + ":" + element.getLineNumber() + " " + element.getMethodName() + "]";
            }
        }
        // Returned only when every frame belongs to SecLog.
        return "";
    }
}
