/*
 * Driving state enum whose only value is UNKNOWN.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.driving.model

enum class DrivingState {
    UNKNOWN
}
