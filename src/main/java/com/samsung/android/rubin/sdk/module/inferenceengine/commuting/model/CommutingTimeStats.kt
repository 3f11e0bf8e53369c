/*
 * Carries the work and home in and out times plus the analysis time, matching CommutingPattern's
 * time fields without its week type, confidence or flags. Each is a Long tied to its contract key
 * and defaults to -1 when not supplied.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model

import com.samsung.android.rubin.sdk.common.ContractKey

data class CommutingTimeStats(
    @ContractKey(
        key = "work_in_time"
    ) val workInTime: Long = -1L,
    @ContractKey(
        key = "work_out_time"
    ) val workOutTime: Long = -1L,
    @ContractKey(
        key = "home_in_time"
    ) val homeInTime: Long = -1L,
    @ContractKey(
        key = "home_out_time"
    ) val homeOutTime: Long = -1L,
    @ContractKey(
        key = "analyzed_time"
    ) val analyzedTime: Long = -1L
)
