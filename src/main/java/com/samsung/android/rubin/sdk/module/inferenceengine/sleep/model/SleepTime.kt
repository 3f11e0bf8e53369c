/*
 * Holds one sleep time record read by contract key, and SleepTimeEventStateMapper turns the event
 * category string into a SleepTimeEventState.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

/**
 * Times and confidence that are not passed in default to -1.
 */
data class SleepTime(
    @ContractKey("sleep_event_category")
    @ContractMapper(SleepTimeEventStateMapper::class)
    val sleepTimeEvent: SleepTimeEventState = SleepTimeEventState.UNKNOWN,

    @ContractKey("start_time")
    val startTime: Long = -1L,

    @ContractKey("end_time")
    val endTime: Long = -1L,

    @ContractKey("base_time")
    val baseTime: Long = -1L,

    @ContractKey("confidence")
    val confidence: Float = -1.0f
)
