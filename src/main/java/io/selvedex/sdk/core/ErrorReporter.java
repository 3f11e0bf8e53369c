/*
 * Marker interface without methods; ErrorLogger implements it.
 */
package io.selvedex.sdk.core;

public interface ErrorReporter {
}
