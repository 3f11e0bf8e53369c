/*
 * Bundles what DeferredDeeplinkTask uses. The registry supplies the ADID and app key, the context
 * feeds the common model and the result, and the components provide the connection and install
 * tracker.
 */
package io.selvedex.sdk.session;

import android.content.Context;

import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.datastore.DataRegistry;

/**
 * What the first-open campaign work (deferred deeplink) needs.
 */
public final class CampaignHandler {
    public final DataRegistry settings;
    public final Context context;
    public final AppComponents components;

    public CampaignHandler(DataRegistry settings, Context context, AppComponents components) {
        this.settings = settings;
        this.context = context;
        this.components = components;
    }
}
