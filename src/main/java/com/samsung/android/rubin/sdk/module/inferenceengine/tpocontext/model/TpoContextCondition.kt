/*
 * Holds one TPO context condition: the context itself, whether it is confident, and whether
 * sampling was sufficient, each bound to a contract key.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper
import com.samsung.android.rubin.sdk.common.Tpo
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.TpoContextMapper

/**
 * Unlike in TpoContextEvent, tpo_context is not marked mandatory here; both flags go through
 * IntToBooleanMapper, and every field defaults to Tpo.Unknown.UNKNOWN or false.
 */
data class TpoContextCondition(
    @ContractMapper(TpoContextMapper::class)
    @ContractKey(key = "tpo_context")
    val tpoContext: TpoContext = Tpo.Unknown.UNKNOWN,
    @ContractMapper(IntToBooleanMapper::class)
    @ContractKey(key = "is_confident")
    val isConfident: Boolean = false,
    @ContractMapper(IntToBooleanMapper::class)
    @ContractKey(key = "is_enough_sampling")
    val isEnoughSampling: Boolean = false
)
