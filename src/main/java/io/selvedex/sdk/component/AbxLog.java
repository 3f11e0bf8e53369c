/*
 * Each method forwards to the matching android.util.Log level; the Throwable forms attach the
 * stack trace, with e(Throwable) using the throwable's own text as message.
 */
package io.selvedex.sdk.component;

import android.util.Log;

/**
 * SDK logger: every message goes to logcat under one tag.
 */
public final class AbxLog {
    private static final String TAG = "SelvedexSDK";

    public static void d(String msg, boolean internal) {
        Log.d(TAG, msg);
    }

    public static void i(String msg, boolean internal) {
        Log.i(TAG, msg);
    }

    public static void w(String msg, boolean internal) {
        Log.w(TAG, msg);
    }

    public static void e(String msg, boolean internal) {
        Log.e(TAG, msg);
    }

    public static void w(Throwable t, boolean internal) {
        Log.w(TAG, t);
    }

    public static void e(Throwable t, boolean internal) {
        // The message is the throwable's toString, i.e. its class and message, followed by the
        // stack trace.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void w(String msg, Throwable t, boolean internal) {
        Log.w(TAG, msg, t);
    }

    public static void e(String msg, Throwable t, boolean internal) {
        Log.e(TAG, msg, t);
    }
}
