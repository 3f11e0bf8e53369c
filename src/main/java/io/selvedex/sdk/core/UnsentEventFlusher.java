/*
 * Merges stored, not-yet-sent events with new ones and either uploads them at once or saves them
 * for later, all through the shared UnsentEventSender. Because it observes the EventBusTimer,
 * every notification runs flush, which reloads all stored packages and resends them as one
 * package. Both merge paths trim the stored events to the newest 1000 before use. isSignalEvent
 * recognises two event names, with or without the "abx:" marker.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.device.EventFilter;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.model.EventModel;
import io.selvedex.sdk.model.EventPackage;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

public final class UnsentEventFlusher implements IObserver {

    public final EventBusTimer observable;
    public final EventFilter eventFilter;
    public final UnsentEventSender eventStore;

    public UnsentEventFlusher(EventBusTimer observable, UnsentEventSender eventStore, EventFilter eventFilter) {
        this.eventStore = eventStore;
        this.eventFilter = eventFilter;

        this.observable = observable;
        // Registration happens in the constructor, so every instance created receives updates. Two
        // instances would each flush on the same notification.
        this.observable.addObserver(this);
    }

    @Override
    public final void update(Object data) {
        flush();
    }

    /**
     * Only the first buffered event decides the route. If EventFilter says it must go immediately,
     * all merged events are flushed now; otherwise they are saved together as one package.
     * Example: 1200 stored events plus 3 new ones become 1003, with the oldest 200 stored events
     * dropped. The new buffer is not trimmed, so the total can exceed 1000.
     */
    public final void flushBuffer(LinkedList buffer, Completion completion) {
        if (CommonUtils.isNullOrEmpty((Queue) buffer)) {
            AbxLog.d("buffer is null", true);
            return;
        }

        LinkedList<EventModel> eventsToBeSaved = new LinkedList<>();
        Collection<EventPackage> unsentEventPackages = this.eventStore.loadEventPackages();
        LinkedList<EventModel> unsentSavedEvents = new LinkedList<>();
        for (EventPackage unsentEventPackage : unsentEventPackages) {
            unsentSavedEvents.addAll(unsentEventPackage.events);
        }
        // poll removes from the head of the list, so the oldest stored events are the ones
        // discarded.
        while (unsentSavedEvents.size() > 1000) {
            unsentSavedEvents.poll();
        }
        eventsToBeSaved.addAll(unsentSavedEvents);
        eventsToBeSaved.addAll(buffer);

        EventModel firstEventModel = (EventModel) buffer.peek();

        // Returning here, like the empty-buffer return above, neither saves nor sends anything and
        // never invokes completion.
        if (CommonUtils.isNull(firstEventModel)) {
            AbxLog.d("firstEventModel is null", true);
            return;
        }

        if (eventFilter.shouldSendImmediately(firstEventModel)) {
            // A null completion is replaced with a no-op so that flushEventsNotSent always
            // receives a callback.
            if (CommonUtils.isNull(completion)) {
                this.eventStore.flushEventsNotSent(new EventPackage(eventsToBeSaved), result -> {
                });
            } else {
                this.eventStore.flushEventsNotSent(new EventPackage(eventsToBeSaved), completion);
            }
        } else {
            // On the save path, completion is never called.
            EventPackage eventPackage = new EventPackage(eventsToBeSaved);
            eventStore.saveEventPackage(eventPackage);
        }
    }

    /**
     * FlushCompletion wraps the caller's completion. When there is nothing to resend, the caller
     * receives an Error result instead of a flush attempt.
     */
    public final void flushUnsent(Completion<Result<Empty>> completion) {
        final FlushCompletion callback = new FlushCompletion(completion);

        Collection<EventPackage> unsentEventPackages = eventStore.loadEventPackages();
        LinkedList<EventModel> unsentSavedEvents = new LinkedList<>();
        for (EventPackage unsentEventPackage : unsentEventPackages) {
            unsentSavedEvents.addAll(unsentEventPackage.events);
        }
        while (unsentSavedEvents.size() > 1000) {
            unsentSavedEvents.poll();
        }
        if (CommonUtils.isNullOrEmpty((Queue) unsentSavedEvents)) {
            callback.handle(io.selvedex.sdk.domain.model.Error.of("unsentEvents is null or empty"));
        } else {
            eventStore.flushEventsNotSent(new EventPackage(unsentSavedEvents), callback);
        }
    }

    /**
     * Used by update; the flush result is ignored.
     */
    public final void flush() {
        flushUnsent(result -> {
        });
    }

    public static boolean isSignalEvent(EventModel eventModel) {
        boolean isSignalEvent = false;

        if (CommonUtils.isNull(eventModel)) {
            return isSignalEvent;
        }

        String event = eventModel.eventName;

        if (CommonUtils.isNullOrEmpty(event)) {
            return isSignalEvent;
        }

        // replace removes "abx:" wherever it appears, not only at the start. For example,
        // "abx:set_push" becomes "set_push" and returns true.
        event = event.replace("abx:", "");

        if ("set_push".equals(event)) {
            isSignalEvent = true;
        } else if ("adid_changed".equals(event)) {
            isSignalEvent = true;
        }

        return isSignalEvent;
    }
}
