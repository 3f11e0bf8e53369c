/*
 * Holds one commuting event as an immutable value whose properties each carry a contract key name.
 * The commuting_category value goes through CommutingStateMapper to become a CommutingState, and
 * is_enough_sampling is tagged with IntToBooleanMapper.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper

/**
 * Every property has a default, so an instance built with no arguments reads UNKNOWN, -1 and
 * false.
 */
data class CommutingEvent(
    @ContractKey(
        key = "commuting_category"
    ) @ContractMapper(CommutingStateMapper::class) val commutingState: CommutingState = CommutingState.UNKNOWN,
    @ContractKey(
        key = "timestamp"
    ) val timestamp: Long = -1L,
    @ContractKey(
        key = "confidence"
    ) val confidence: Float = -1f,
    @ContractKey(
        key = "confidence_by_visit_pattern"
    ) val confidenceByVisitPattern: Float = -1f,
    @ContractKey(
        key = "is_enough_sampling"
    ) @ContractMapper(IntToBooleanMapper::class) val isEnoughSampling: Boolean = false
)
