/*
 * Holds one app preference record as an immutable data class; each property carries a @ContractKey
 * naming its key, and the week type, TPO context and confidence-flag properties also name a
 * @ContractMapper class.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper
import com.samsung.android.rubin.sdk.common.Tpo
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.TpoContextMapper
import com.samsung.android.rubin.sdk.common.WeekType
import com.samsung.android.rubin.sdk.common.WeekTypeMapper

/**
 * Every property has a default, so App() gets -1 for both times, the reference id and confidence,
 * an empty package name, false for isConfident, and UNKNOWN week type and context.
 */
data class App(
    @ContractKey(key = "week_type")
    @ContractMapper(WeekTypeMapper::class) val weekType: WeekType = WeekType.fromString("UNKNOWN"),
    @ContractKey(key = "start_time") val startTime: Long = -1L,
    @ContractKey(key = "end_time") val endTime: Long = -1L,
    @ContractKey(key = "tpo_context")
    @ContractMapper(TpoContextMapper::class) val tpoContext: TpoContext = Tpo.Unknown.UNKNOWN,
    @ContractKey(key = "tpo_reference_id") val tpoReferenceId: Int = -1,
    @ContractKey(key = "package_name") val packageName: String = "",
    @ContractKey(key = "is_confident") @ContractMapper(IntToBooleanMapper::class) val isConfident: Boolean = false,
    @ContractKey(key = "confidence") val confidence: Float = -1.0f
)
