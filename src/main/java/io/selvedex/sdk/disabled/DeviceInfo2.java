/*
 * Controller contract adding a started flag, a user-property snapshot, device collection and a
 * referrer-received hook.
 */
package io.selvedex.sdk.disabled;

import io.selvedex.sdk.model.UserProperties;

public interface DeviceInfo2 extends SdkController {
    boolean isStarted();

    UserProperties getUserProperties();

    void collectDeviceInfo();

    void onInstallReferrerReceived();
}
