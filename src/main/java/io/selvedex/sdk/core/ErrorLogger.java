/*
 * Routes component errors to the SDK log: reports as warnings, a missing DataRegistry as a debug
 * note.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.AbxLog;

/**
 * Logs errors of the SDK components.
 */
public final class ErrorLogger implements ErrorReporter {

    public void report(String message) {
        AbxLog.w(message, true);
    }

    public void onRegistryNotFound() {
        AbxLog.d("DataRegistry is not stored yet.", true);
    }
}
