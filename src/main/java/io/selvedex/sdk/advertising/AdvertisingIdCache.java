package io.selvedex.sdk.advertising;

import io.selvedex.sdk.disabled.PushBridge;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;

/**
 * Push settings of the controller and its store of scheduled pushes.
 */
public final class AdvertisingIdCache {
    public final PushBridge controller;
    public final AdvertisingIdStore storage;
    public String iconFileName;

    public AdvertisingIdCache(PushBridge controller, AdvertisingIdStore storage) {
        this.controller = controller;
        this.storage = storage;
    }

    /**
     * Name of the drawable shown as large icon of client pushes (none when null).
     */
    public String getIconFileName() {
        return iconFileName;
    }

    /**
     * Stores the ARGB color of the push notifications.
     */
    public void setColor(String pushId, String segmentNumber, int color) {
        controller.getDataRegistry().put(new PreferenceEntry(PreferenceKey.LONG_PUSH_DB_ARGB, (long) color, 5,
                AdvertisingIdCache.class.getName(), true));
    }
}
