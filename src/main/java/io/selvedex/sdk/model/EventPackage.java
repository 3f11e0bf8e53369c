/*
 * Holds a collection of events as one package; toString reports only their count, and 0 when the
 * collection is null.
 */
package io.selvedex.sdk.model;

import java.util.Collection;

public final class EventPackage {
    public final Collection<EventModel> events;

    public EventPackage(Collection<EventModel> events) {
        this.events = events;
    }

    @Override
    public String toString() {
        return "EventPackage{events=" + (events == null ? 0 : events.size()) + "}";
    }
}
