/*
 * Holds a sleep pattern record whose fields are tied to contract keys, with the week type and both
 * flags converted through mapper classes.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper
import com.samsung.android.rubin.sdk.common.WeekType
import com.samsung.android.rubin.sdk.common.WeekTypeMapper

/**
 * Any field left out of the constructor falls back to -1, false or the UNKNOWN week type, so a
 * partly filled record can still be built.
 */
data class SleepPattern(
    @ContractKey("week_type")
    @ContractMapper(WeekTypeMapper::class)
    val weekType: WeekType = WeekType.fromString("UNKNOWN"),

    @ContractKey("bedtime")
    val bedTime: Long = -1L,

    @ContractKey("wakeup_time")
    val wakeupTime: Long = -1L,

    @ContractKey("confidence")
    val confidence: Float = -1.0f,

    @ContractKey("is_confident")
    @ContractMapper(IntToBooleanMapper::class)
    val isConfident: Boolean = false,

    @ContractKey("is_enough_sampling")
    @ContractMapper(IntToBooleanMapper::class)
    val isEnoughSampling: Boolean = false
)
