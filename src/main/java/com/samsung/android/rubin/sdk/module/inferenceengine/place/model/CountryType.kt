/*
 * Country type enum with UNKNOWN as its single value.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

enum class CountryType {
    UNKNOWN
}
