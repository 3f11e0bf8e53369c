/*
 * Holds the start, end and analyzed times of sleep time statistics under their contract keys, and
 * each one defaults to -1.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model

import com.samsung.android.rubin.sdk.common.ContractKey

data class SleepTimeStats(
    @ContractKey("start_time")
    val startTime: Long = -1L,

    @ContractKey("end_time")
    val endTime: Long = -1L,

    @ContractKey("analyzed_time")
    val analyzedTime: Long = -1L
)
