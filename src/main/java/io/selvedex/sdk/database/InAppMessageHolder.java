/*
 * Pairs one in-app message with its source AppInfo. The constructor sets only the source, so
 * message stays null until assigned.
 */
package io.selvedex.sdk.database;

import io.selvedex.sdk.disabled.AppInfo;
import io.selvedex.sdk.domain.model.DfnInAppMessage;

public class InAppMessageHolder implements InAppMessageView {

    public DfnInAppMessage message;
    public AppInfo source;

    public InAppMessageHolder(final AppInfo source) {
        this.source = source;
    }

    @Override
    public final DfnInAppMessage getMessage() {
        return this.message;
    }
}
