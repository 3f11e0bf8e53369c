/*
 * Holds one cooking event whose fields are read from contract keys, with the state string
 * converted through CookingStateMapper.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.cooking.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

/**
 * Each field takes UNKNOWN or -1 when it is not passed to the constructor.
 */
data class CookingEvent(
    @ContractKey(key = "state") @ContractMapper(CookingStateMapper::class)
    val cookingState: CookingState = CookingState.UNKNOWN,
    @ContractKey(key = "timestamp")
    val timestamp: Long = -1L,
    @ContractKey(key = "expired_time")
    val expiredTime: Long = -1L,
    @ContractKey(key = "confidence")
    val confidence: Float = -1f
)
