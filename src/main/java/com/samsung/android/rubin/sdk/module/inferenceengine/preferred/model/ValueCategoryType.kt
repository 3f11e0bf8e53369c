/*
 * Value category type enum; UNKNOWN is its only constant.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model

enum class ValueCategoryType {
    UNKNOWN
}
