/*
 * Finishes an upload: a 2xx code is reported as success; any other code merges the failed events
 * with the stored unsent packages, trims the list and saves it, then reports an Error.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.Error;
import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.Success;
import io.selvedex.sdk.model.EventModel;
import io.selvedex.sdk.model.EventPackage;

import java.util.LinkedList;

/**
 * Ends an upload: on failure the package goes back to the unsent queue (before what was queued meanwhile).
 */
public final class UnsentEventsCompletion implements FlushCallback {
    public final UnsentEventSender sender;
    public final Completion<Result<Response>> completion;

    public UnsentEventsCompletion(UnsentEventSender sender, Completion<Result<Response>> completion) {
        this.sender = sender;
        this.completion = completion;
    }

    @Override
    public void onComplete(Response response, EventPackage eventPackage) {
        // Only 200 to 299 count as success; e.g. 304 or a code of 0 keeps the events.
        if (response.code >= 200 && response.code < 300) {
            completion.handle(Success.of(response));
            return;
        }
        AbxLog.d("Uploading events failed (" + response.code + "), events are kept.", true);
        LinkedList<EventModel> events = new LinkedList<>(eventPackage.events);
        for (EventPackage queued : sender.loadEventPackages()) {
            events.addAll(queued.events);
        }
        // At most 1000 events are kept, dropped from the front, i.e. from the failed package
        // first: 300 failed plus 800 queued drops the first 100 failed events.
        while (events.size() > 1000) {
            events.poll();
        }
        sender.saveEventPackage(new EventPackage(events));
        completion.handle(Error.of("upload failed: " + response.code));
    }
}
