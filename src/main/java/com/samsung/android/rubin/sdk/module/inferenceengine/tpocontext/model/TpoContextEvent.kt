/*
 * Models a single TPO context event: the context, whether it triggered, four timestamps, a
 * confidence and a sampling flag, each bound to a contract key.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper
import com.samsung.android.rubin.sdk.common.Tpo
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.TpoContextMapper

/**
 * Only tpo_context is marked mandatory. The timestamps default to -1L and confidence defaults to
 * -1f, so an untouched field can be told apart from a zero reading. Both boolean fields go through
 * IntToBooleanMapper.
 */
data class TpoContextEvent(
    @ContractMapper(TpoContextMapper::class)
    @ContractKey(key = "tpo_context", isMandatory = true)
    val tpoContext: TpoContext = Tpo.Unknown.UNKNOWN,
    @ContractMapper(IntToBooleanMapper::class)
    @ContractKey(key = "is_trigger_context")
    val isTriggeredContext: Boolean = false,
    @ContractKey(key = "time")
    val time: Long = -1L,
    @ContractKey(key = "expired_time")
    val expiredTime: Long = -1L,
    @ContractKey(key = "base_time")
    val baseTime: Long = -1L,
    @ContractKey(key = "event_time")
    val eventTime: Long = -1L,
    @ContractKey(key = "confidence")
    val confidence: Float = -1f,
    @ContractKey(key = "is_enough_sampling")
    @ContractMapper(IntToBooleanMapper::class)
    val isEnoughSampling: Boolean = false
)
