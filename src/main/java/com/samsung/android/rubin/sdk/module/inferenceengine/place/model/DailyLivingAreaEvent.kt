package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

/**
 * DailyLivingAreaEvent
 * state : DailyLivingAreaStateMapper
 * time : time of event
 */

data class DailyLivingAreaEvent constructor(
    @ContractKey("state")
    @ContractMapper(DailyLivingAreaStateMapper::class)
    val state: DailyLivingAreaState = DailyLivingAreaState.UNKNOWN,
    @ContractKey("time")
    val time: Long = -1
)
