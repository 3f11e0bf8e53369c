/*
 * Holds a commuting-time event as an immutable value. The state is read through
 * CommutingTimeStateMapper from the commuting_event_category key, followed by start, end and base
 * times, a confidence, and a sampling flag tagged with IntToBooleanMapper.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper

/**
 * Any property not passed to the constructor takes its default of UNKNOWN, -1 or false.
 */
data class CommutingTimeEvent(
    @ContractKey(
        key = "commuting_event_category"
    ) @ContractMapper(CommutingTimeStateMapper::class) val commutingTimeState: CommutingTimeState = CommutingTimeState.UNKNOWN,
    @ContractKey(
        key = "start_time"
    ) val startTime: Long = -1L,
    @ContractKey(
        key = "end_time"
    ) val endTime: Long = -1L,
    @ContractKey(
        key = "base_time"
    ) val baseTime: Long = -1L,
    @ContractKey(
        key = "confidence"
    ) val confidence: Float = -1f,
    @ContractKey(
        key = "is_enough_sampling"
    ) @ContractMapper(IntToBooleanMapper::class) val isEnoughSampling: Boolean = false
)
