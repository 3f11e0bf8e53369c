/*
 * Trip type enum with UNKNOWN as its only value.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.trip.model

enum class TripType {
    UNKNOWN
}
