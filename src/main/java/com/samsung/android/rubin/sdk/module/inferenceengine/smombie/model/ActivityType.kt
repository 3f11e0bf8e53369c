/*
 * Four activity types: WALKING, SMOMBIE, FINISH_WALKING and UNKNOWN.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.model

enum class ActivityType {
    WALKING,
    SMOMBIE,
    FINISH_WALKING,
    UNKNOWN
}
