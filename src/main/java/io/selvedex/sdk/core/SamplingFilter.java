/*
 * Decides whether an event is dropped by sampling, using per-event probabilities from a JSON
 * config held in the DataRegistry. The constructor parses the stored config, falling back to an
 * empty object on bad JSON, and subscribes to that key so later writes update the same
 * SamplingConfig in place. shouldBlockEvent builds a category:name key from an event, or
 * category:open type for session starts. shouldBlock then compares the configured probability with
 * a bucket derived from the device ADID.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.model.SamplingConfig;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.z.SdkUtils;

import java.util.HashSet;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filter out event samples based on configuration
 */
public final class SamplingFilter {

    /**
     * Events that are never blocked by sampling
     */
    public final HashSet<String> unsampledEvents;
    public final DataRegistry eventManager;
    public final SamplingConfig samplingConfig;

    public SamplingFilter(DataRegistry eventManager) {
        this.eventManager = eventManager;

        // An empty default fails to parse and is replaced by an empty JSON object, giving a config
        // with no probabilities.
        String samplingConfigJson = eventManager.getString(PreferenceKey.STRING_S3_CONFIG_EVENT_SAMPLING_DATA, "");
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(samplingConfigJson);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }

        samplingConfig = new SamplingConfig(jsonObject);
        //subscribe for updates
        eventManager.addListener(PreferenceKey.STRING_S3_CONFIG_EVENT_SAMPLING_DATA, (before, after) -> onConfigChanged(before, after));

        // Names in this set bypass sampling whatever probability is configured for them.
        unsampledEvents = new HashSet<>();
        unsampledEvents.add("abx:first_open");
        unsampledEvents.add("abx:deeplink_open");
        unsampledEvents.add("abx:daily_first_open");
        unsampledEvents.add("abx:set_push");
        unsampledEvents.add("abx:login");
        unsampledEvents.add("abx:user_property_changed");
    }

    /**
     * Triggers when configuration changes
     */
    private void onConfigChanged(PreferenceEntry before, PreferenceEntry after) {
        try {
            String beforeStr = before != null ? before.getValue() : "";
            String afterStr = after.getValue();
            // Only a non-null value that differs from the previous one is reparsed; an unchanged
            // string leaves the current config in place.
            if (afterStr != null && !afterStr.equals(beforeStr)) {
                samplingConfig.update(new JSONObject(afterStr));
            }

        } catch (PreferenceEntry.DataKeyException | JSONException e) {
            AbxLog.e(e, true);
        }
    }

    /**
     * Checks whether event with given name should be blocked by filter
     *
     * @param eventName Event full name
     * @return True if should be blocked
     */
    public final boolean shouldBlock(String eventName) {

        if (unsampledEvents.contains(eventName)) {
            AbxLog.d(eventName + " should not be blocked by sampling filter!", true);
            return false;
        }

        // Events without a configured probability get -1 here and are never blocked.
        int probability = samplingConfig.eventProbabilities.optInt(eventName, -1);
        if (probability == -1) {
            return false;
        }

        // mode 1: bucket by ADID hash
        if (samplingConfig.mode == 1) {
            // Without a stored ADID no bucket can be computed, so the event passes.
            String deviceId = eventManager.getString(PreferenceKey.STRING_ADID, (String) null);
            if (deviceId != null) {
                int hash = SdkUtils.sha256Bucket(deviceId);
                // The event is blocked when its probability is at most this remainder. With
                // probability 30, a remainder of 42 blocks it and a remainder of 12 lets it
                // through. The bucket depends only on the ADID, so a device gets the same result
                // for an event each time.
                int remainder = hash % 100;

                if (probability <= remainder) {
                    AbxLog.d(String.format(Locale.US,
                            "%s is blocked by sampling filter! (remainder = %d%%, probability = %d%%)",
                            eventName, remainder, probability),
                            true);
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean shouldBlockEvent(Event event) {
        // Stays empty for a start_session without an open type, or when building the name throws,
        // and shouldBlock then looks up the empty name.
        String eventName = "";
        try {
            if ("start_session".equals(event.name)) {
                // Session starts are sampled by open type with its type prefix removed, so an open
                // type of string:foo gives the key category:foo.
                if (event.params.containsKey("abx:open_type")) {
                    //Querying value of OT with no type prefix
                    String openType = ((String) event.params.get("abx:open_type")).replace("string:", "");
                    eventName = event.category + ":" + openType;
                }
            } else {
                eventName = event.category + ":" + event.name;

            }
        } catch (Exception ex) {
            AbxLog.w(ex, true);
        }

        return shouldBlock(eventName);
    }
}
