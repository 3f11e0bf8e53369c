/*
 * Turns the pending event into an EventModel, adding the user-property snapshot, session id, order
 * numbers and previous event id. Values the event already carries are kept; missing ones come from
 * the DataRegistry, and the order counters there advance only for events that lack them.
 */
package io.selvedex.sdk.builder;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.EventTransformer;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.model.EventModel;
import io.selvedex.sdk.model.UserProperties;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the {@link EventModel} of {@link #event}: user-property snapshot, session, order numbers and previous event id.
 */
public final class EventModelBuilder {
    public final EventTransformer transformer;
    public final DataRegistry dataRegistry;
    public Event event;

    public EventModelBuilder(EventTransformer transformer, DataRegistry dataRegistry) {
        this.transformer = transformer;
        this.dataRegistry = dataRegistry;
    }

    public EventModel build() {
        if (event == null) {
            return null;
        }
        UserProperties snapshot = transformer.getSnapshot();
        JSONObject userProperties;
        try {
            // Done before touching the counters, so a snapshot that cannot be serialized returns
            // null without using up order numbers.
            userProperties = snapshot.getJson();
        } catch (JSONException e) {
            AbxLog.e(e, true);
            return null;
        }
        // Zero means unassigned: a replayed event with eventOrderNo 42 keeps 42, while a new one
        // gets the next counter value from the registry.
        long sessionOrderNo = event.sessionOrderNo != 0 ? event.sessionOrderNo : dataRegistry.incrementLong(PreferenceKey.LONG_SESSION_ORDER_NO);
        long eventOrderNo = event.eventOrderNo != 0 ? event.eventOrderNo : dataRegistry.incrementLong(PreferenceKey.LONG_EVENT_ORDER_NO);
        String prevId = event.prevId != null ? event.prevId : dataRegistry.getString(PreferenceKey.STRING_PREV_ID, null);
        // The name joins category and name, e.g. "shop" and "buy" give "shop:buy".
        return new EventModel(event.eventId, prevId, event.category + ":" + event.name, event.datetime,
                dataRegistry.getString(PreferenceKey.STRING_LAST_CREATED_SESSION_ID, null),
                CommonUtils.getJSONObjectFromMap(event.params), snapshot.snapshotId, userProperties,
                sessionOrderNo, eventOrderNo, event.sessionInterval, event.sessionLength);
    }
}
