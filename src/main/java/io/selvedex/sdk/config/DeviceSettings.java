package io.selvedex.sdk.config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Run state of the SDK: app in foreground, first open done, session running, SDK stopped.
 */
public final class DeviceSettings {
    public final AtomicBoolean foreground = new AtomicBoolean(false);
    public final AtomicBoolean firstOpen = new AtomicBoolean(false);
    public final AtomicBoolean sessionRunning = new AtomicBoolean(false);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
}
