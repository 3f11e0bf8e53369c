/*
 * Declares a single check for whether the device counts as a China device.
 */
package com.samsung.android.rubin.sdk.common.condition

interface ChinaConditionRepository {
    fun isChinaDevice(): Boolean
}
