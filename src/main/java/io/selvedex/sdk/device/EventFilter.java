package io.selvedex.sdk.device;

import io.selvedex.sdk.model.EventModel;

/**
 * SDK events ("abx:") are uploaded at once; custom events wait for the upload timer.
 */
public final class EventFilter {
    public boolean shouldSendImmediately(EventModel eventModel) {
        return eventModel.eventName != null && eventModel.eventName.startsWith("abx:");
    }
}
