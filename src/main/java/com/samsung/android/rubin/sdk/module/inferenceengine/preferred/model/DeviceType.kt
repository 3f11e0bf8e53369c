/*
 * Device type enum holding just one value, UNKNOWN.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model

enum class DeviceType {
    UNKNOWN
}
