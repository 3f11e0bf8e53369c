package io.selvedex.sdk.tracking;

import io.selvedex.sdk.action.DisabledAction;
import io.selvedex.sdk.datastore.SdkCoreManager;
import io.selvedex.sdk.repository.ComponentBase;
import io.selvedex.sdk.z.SdkUtils;

/**
 * While online: sends a GDPR forget-me request that did not reach the server yet.
 */
public final class AppStartTracker {
    public final ComponentBase core;

    public AppStartTracker(ComponentBase core) {
        this.core = core;
    }

    public void track() {
        SdkUtils.handleGdprForget(((SdkCoreManager) core).preferences, new DisabledAction(core));
    }
}
