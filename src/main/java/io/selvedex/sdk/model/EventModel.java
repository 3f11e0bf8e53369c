/*
 * Immutable queued event together with its JSON form. getJson writes each field under a snake_case
 * key and fromJson reads the same keys back, so both must change together. uuid is stored under
 * log_id.
 */
package io.selvedex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event as it is queued and uploaded.
 */
public final class EventModel {
    public final String uuid;
    public final String prevId;
    public final String eventName;
    public final String eventDatetime;
    public final String sessionId;
    public final JSONObject param;
    public final String userSnapshotId;
    public final JSONObject userProperties;
    public final long sessionOrderNo;
    public final long eventOrderNo;
    public final long sessionInterval;
    public final long sessionLength;

    public EventModel(String uuid, String prevId, String eventName, String eventDatetime, String sessionId, JSONObject param,
                      String userSnapshotId, JSONObject userProperties, long sessionOrderNo, long eventOrderNo,
                      long sessionInterval, long sessionLength) {
        this.uuid = uuid;
        this.prevId = prevId;
        this.eventName = eventName;
        this.eventDatetime = eventDatetime;
        this.sessionId = sessionId;
        this.param = param;
        this.userSnapshotId = userSnapshotId;
        this.userProperties = userProperties;
        this.sessionOrderNo = sessionOrderNo;
        this.eventOrderNo = eventOrderNo;
        this.sessionInterval = sessionInterval;
        this.sessionLength = sessionLength;
    }

    public JSONObject getJson() throws JSONException {
        // This is a plain JSONObject, and its put removes the key when the value is null, so a
        // null prevId, sessionId or param leaves that key out.
        JSONObject json = new JSONObject();
        json.put("log_id", uuid);
        json.put("prev_id", prevId);
        json.put("event_name", eventName);
        json.put("event_datetime", eventDatetime);
        json.put("session_id", sessionId);
        json.put("param", param);
        json.put("user_snapshot_id", userSnapshotId);
        json.put("user_properties", userProperties);
        // The four counters go through the long overload of put.
        json.put("session_order_no", sessionOrderNo);
        json.put("event_order_no", eventOrderNo);
        json.put("session_interval", sessionInterval);
        json.put("session_length", sessionLength);
        return json;
    }

    public static EventModel fromJson(JSONObject json) throws JSONException {
        // log_id and event_name are required and throw JSONException when missing. The other
        // strings and both objects default to null, and the four counters default to 0. For
        // example, {"log_id":"a","event_name":"e"} gives an event with a null datetime and every
        // counter at 0.
        return new EventModel(json.getString("log_id"), json.optString("prev_id", null), json.getString("event_name"),
                json.optString("event_datetime", null), json.optString("session_id", null), json.optJSONObject("param"),
                json.optString("user_snapshot_id", null), json.optJSONObject("user_properties"),
                json.optLong("session_order_no"), json.optLong("event_order_no"),
                json.optLong("session_interval"), json.optLong("session_length"));
    }
}
