/*
 * Refreshing category enum with the single value UNKNOWN.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model

enum class RefreshingCategory {
    UNKNOWN
}
