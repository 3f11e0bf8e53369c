/*
 * Single entry point for submitting an Event to be logged.
 */
package io.selvedex.sdk.disabled;

import io.selvedex.sdk.model.Event;

public interface EventTracker {
    void logEvent(Event event);
}
