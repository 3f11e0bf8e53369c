/*
 * Mutable record of a logged event, with three constructors. The first creates a new event whose
 * id and UTC datetime come from one clock reading. The second restores an event from stored
 * fields, including order numbers and prev id. The third creates an abx-category event with a
 * given id and session length. Any field a constructor does not set keeps its Java default.
 */
package io.selvedex.sdk.model;

import io.selvedex.sdk.utils.CommonUtils;

import java.util.Map;

/**
 * An event as logged, before it is built into an {@link EventModel}.
 */
public final class Event {
    public final String eventId;
    /**
     * prevId, params and the two order numbers are not final, so they can be filled in after
     * construction.
     */
    public String prevId;
    public final String category;
    public final String name;
    public Map<String, Object> params;
    public long sessionOrderNo;
    public long eventOrderNo;
    public final String datetime;
    public final long sessionInterval;
    public final long sessionLength;

    public Event(String category, String name, Map<String, Object> params, long sessionInterval, long sessionLength) {
        // Reading the clock once makes eventId and datetime come from the same millisecond.
        long now = System.currentTimeMillis();
        this.eventId = CommonUtils.randomUUIDWithCurrentTime(now);
        this.category = category;
        this.name = name;
        this.params = params;
        this.datetime = CommonUtils.getCurrentUTCInDBFormat(now);
        this.sessionInterval = sessionInterval;
        this.sessionLength = sessionLength;
    }

    public Event(String eventId, String prevId, String category, String name, Map<String, Object> params,
                 long sessionOrderNo, long eventOrderNo, String datetime) {
        this.eventId = eventId;
        this.prevId = prevId;
        this.category = category;
        this.name = name;
        this.params = params;
        this.sessionOrderNo = sessionOrderNo;
        this.eventOrderNo = eventOrderNo;
        this.datetime = datetime;
        // Restored events always have session interval and session length set to 0.
        this.sessionInterval = 0L;
        this.sessionLength = 0L;
    }

    /**
     * This form leaves prevId and params null and both order numbers at 0.
     */
    public Event(String eventId, String name, long sessionLength, String datetime) {
        this.eventId = eventId;
        this.category = "abx";
        this.name = name;
        this.datetime = datetime;
        this.sessionInterval = 0L;
        this.sessionLength = sessionLength;
    }
}
