package io.selvedex.sdk.model;

import org.json.JSONObject;

/**
 * Event sampling from the remote config: {"mode": 1, "events": {"abx:purchase": 50, ...}} (percent kept).
 */
public final class SamplingConfig {
    public JSONObject eventProbabilities;
    public int mode;

    public SamplingConfig(JSONObject json) {
        update(json);
    }

    public void update(JSONObject json) {
        mode = json.optInt("mode", 0);
        JSONObject events = json.optJSONObject("events");
        eventProbabilities = events == null ? new JSONObject() : events;
    }
}
