/*
 * Eager singleton holding the current PushBridge; volatile makes a controller registered on one
 * thread visible to others, and a later register replaces it.
 */
package io.selvedex.sdk.advertising;

import io.selvedex.sdk.disabled.PushBridge;

/**
 * Holds the controller of the running SDK.
 */
public final class AdvertisingIdTracker {
    private static final AdvertisingIdTracker INSTANCE = new AdvertisingIdTracker();

    public volatile PushBridge controller;

    public static AdvertisingIdTracker getInstance() {
        return INSTANCE;
    }

    public void register(PushBridge controller) {
        this.controller = controller;
    }
}
