/*
 * Represents one in-app message trigger row and decides whether an event's properties meet its
 * condition. The row holds the campaign, type, event name, priority, property condition as JSON
 * text and update time. equals and hashCode cover all six fields, so rows differing in any one of
 * them are distinct in sets and maps.
 */
package io.selvedex.sdk.trigger;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

/**
 * A trigger row of an in-app message with its event-property condition.
 */
public final class TriggerItem {
    public final String campaignId;
    public final String type;
    public final String eventName;
    public final int priority;
    public final String evtPropertiesJson;
    public final long lastUpdated;

    public TriggerItem(String campaignId, String type, String eventName, int priority, String evtPropertiesJson, long lastUpdated) {
        this.campaignId = campaignId;
        this.type = type;
        this.eventName = eventName;
        this.priority = priority;
        this.evtPropertiesJson = evtPropertiesJson;
        this.lastUpdated = lastUpdated;
    }

    /**
     * True when every property of the trigger has the same value (type prefix ignored) in the event's properties.
     */
    public boolean matchesEventProperties(JSONObject eventProperties) {
        // An empty condition, or the text "null", matches any event.
        if (CommonUtils.isNullOrEmpty(evtPropertiesJson) || "null".equals(evtPropertiesJson)) {
            return true;
        }
        try {
            // Each key of the condition must be present in the event. Extra event keys do not
            // matter, and "{}" matches.
            JSONObject condition = new JSONObject(evtPropertiesJson);
            Iterator<String> keys = condition.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // With null event properties, any condition key fails.
                Object actual = eventProperties == null ? null : eventProperties.opt(key);
                // The event value loses one leading type prefix before the string compare.
                // Condition {"n":5} with event "long:5" gives "5" and "5", a match; event
                // "string:6" gives "6", no match.
                if (actual == null || !String.valueOf(condition.get(key)).equals(String.valueOf(actual).replaceFirst("^(string|long|double|boolean):", ""))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // A condition that is not valid JSON counts as no match.
            AbxLog.w(e, true);
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TriggerItem)) {
            return false;
        }
        TriggerItem other = (TriggerItem) o;
        return priority == other.priority && lastUpdated == other.lastUpdated && Objects.equals(campaignId, other.campaignId)
                && Objects.equals(type, other.type) && Objects.equals(eventName, other.eventName)
                && Objects.equals(evtPropertiesJson, other.evtPropertiesJson);
    }

    @Override
    public int hashCode() {
        return Objects.hash(campaignId, type, eventName, priority, evtPropertiesJson, lastUpdated);
    }
}
