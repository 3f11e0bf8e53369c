/*
 * getMode picks a mode from two flags. Both true gives ACCOUNT, device support alone gives DEVICE,
 * icsEnabled alone gives ORIGINAL, and neither gives UNAVAILABLE.
 */
package com.samsung.android.rubin.sdk.module.state.model

enum class RunestoneOperationMode {
    ACCOUNT,
    DEVICE,
    ORIGINAL,
    UNAVAILABLE;

    companion object {
        fun getMode(icsEnabled: Boolean, isDeviceRubinSupported: Boolean): RunestoneOperationMode = when {
            icsEnabled && isDeviceRubinSupported -> ACCOUNT
            !icsEnabled && isDeviceRubinSupported -> DEVICE
            icsEnabled -> ORIGINAL
            else -> UNAVAILABLE
        }
    }
}
