/*
 * Keeps a generated ADID and an opt-out flag in the DataRegistry. load creates a random UUID as
 * the ADID only when none is stored, seeds the opt-out flag with false only when it reads as
 * missing, and logs the current ADID. reset overwrites the ADID with a fresh UUID on every call.
 */
package io.selvedex.sdk.device;

import android.content.Context;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;

import java.util.UUID;

/**
 * The ADID of the device: without a Play advertising id, a generated UUID kept in the DataRegistry.
 */
public final class AdIdProvider {
    public final Context context;
    public final DataRegistry dataRegistry;

    public AdIdProvider(Context context, DataRegistry dataRegistry) {
        this.context = context;
        this.dataRegistry = dataRegistry;
    }

    public void load() {
        // A stored ADID survives later loads; only reset replaces it.
        if (dataRegistry.getString(PreferenceKey.STRING_ADID, null) == null) {
            reset();
        }
        if (dataRegistry.getString(PreferenceKey.BOOLEAN_AD_ID_OPT_OUT, null) == null) {
            dataRegistry.put(new PreferenceEntry(PreferenceKey.BOOLEAN_AD_ID_OPT_OUT, false, 5, AdIdProvider.class.getName(), true));
        }
        AbxLog.d("ADID: " + dataRegistry.getString(PreferenceKey.STRING_ADID, null), true);
    }

    public void reset() {
        // Each call produces a new random UUID, so anything keyed to the previous ADID no longer
        // matches afterwards.
        dataRegistry.put(new PreferenceEntry(PreferenceKey.STRING_ADID, UUID.randomUUID().toString(), 5,
                AdIdProvider.class.getName(), true));
    }
}
