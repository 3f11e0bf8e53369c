/*
 * Holds the stores used to move V1 SDK data into V2 and rewrites the user property store from a V1
 * profile. replaceUserProperties clears the current properties and then merges the profile.
 * mergeUserProperties decodes the typed values with CommonUtils and queues one UserPropertyEntry
 * per key in a UserPropertyChange. The property manager then applies that change in a single call.
 */
package io.selvedex.sdk.legacy;

import io.selvedex.sdk.config.S3ConfigHandler;
import io.selvedex.sdk.core.UnsentEventSender;
import io.selvedex.sdk.core.UserPropertyManager;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.model.UserPropertyChange;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Moves the V1 SDK data (settings, user profile, events) into the V2 stores.
 */
public final class LegacyMigrator {
    public final DataRegistry settings;
    public final UserPropertyManager userPropertyStore;
    public final LegacyStore legacyStore;
    public final UnsentEventSender unsentEventSender;
    public final S3ConfigHandler configHandler;

    public LegacyMigrator(DataRegistry settings, UserPropertyManager userPropertyStore, LegacyStore legacyStore,
                          UnsentEventSender unsentEventSender, S3ConfigHandler configHandler) {
        this.settings = settings;
        this.userPropertyStore = userPropertyStore;
        this.legacyStore = legacyStore;
        this.unsentEventSender = unsentEventSender;
        this.configHandler = configHandler;
    }

    public void replaceUserProperties(JSONObject profile) {
        // Clearing has to happen before the merge; otherwise keys missing from the new profile
        // would stay in the store.
        userPropertyStore.properties.clear();
        mergeUserProperties(profile);
    }

    public void mergeUserProperties(JSONObject profile) {
        // The values are decoded with parseValueWithDataType in PREFIX mode, and each key of its
        // result becomes one command.
        JSONObject values = CommonUtils.parseValueWithDataType(profile, CommonUtils.FixType.PREFIX);
        UserPropertyChange change = new UserPropertyChange();
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the value exactly as decoded, so each entry keeps whatever type the
            // decoding produced.
            change.commands.offer(new UserPropertyChange.UserPropertyEntry(key, values.opt(key)));
        }
        // Every key goes through one applyCommands call, in the iteration order of the decoded
        // object.
        userPropertyStore.applyCommands(change);
    }
}
