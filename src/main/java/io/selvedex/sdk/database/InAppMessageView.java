/*
 * Contract for an in-app message view: getMessage must be implemented, while create and dismiss
 * default to no-ops, so implementers override only what they need.
 */
package io.selvedex.sdk.database;

import android.app.Activity;

import io.selvedex.sdk.domain.model.DfnInAppMessage;

/**
 * Shows and closes an in-app message.
 */
public interface InAppMessageView {
    DfnInAppMessage getMessage();

    default void createInAppMessage(Activity activity, DfnInAppMessage message, boolean isCarried) {
    }

    default void dismissInAppMessage(Activity activity) {
    }
}
