/*
 * Marker interface declaring no methods.
 */
package io.selvedex.sdk.core;

public interface EventSender {
}
