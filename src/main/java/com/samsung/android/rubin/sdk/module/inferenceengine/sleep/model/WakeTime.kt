/*
 * Holds a wakeup record by contract key, and WakeupEventStateMapper turns the category string into
 * a WakeupEventState, while timestamp and confidence default to -1.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

data class WakeTime(
    @ContractKey("wakeup_event_category")
    @ContractMapper(WakeupEventStateMapper::class)
    val wakeupEventState: WakeupEventState = WakeupEventState.UNKNOWN,

    @ContractKey("wakeup_timestamp")
    val timestamp: Long = -1L,

    @ContractKey("confidence")
    val confidence: Float = -1.0f
)
