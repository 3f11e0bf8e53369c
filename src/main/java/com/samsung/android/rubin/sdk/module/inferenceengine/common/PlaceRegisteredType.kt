/*
 * Place registration type enum with the single value UNKNOWN.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.common

enum class PlaceRegisteredType {
    UNKNOWN
}
