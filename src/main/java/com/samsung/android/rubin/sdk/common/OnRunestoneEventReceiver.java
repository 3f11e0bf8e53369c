/*
 * Callback with no arguments, invoked when a receiver is notified.
 */
package com.samsung.android.rubin.sdk.common;

public interface OnRunestoneEventReceiver {
    void onReceived();
}
