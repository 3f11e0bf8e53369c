/*
 * Holds one preferred-setting record in the same annotated data-class shape as the place record,
 * with settingId and value in place of the place and location fields.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper
import com.samsung.android.rubin.sdk.common.Tpo
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.TpoContextMapper
import com.samsung.android.rubin.sdk.common.WeekType
import com.samsung.android.rubin.sdk.common.WeekTypeMapper

/**
 * Defaults match PreferredPlace except for two fields. settingId defaults to the literal string
 * UNKNOWN. weekType comes from WeekType.fromString("UNKNOWN"), evaluated at each construction that
 * omits it, rather than from the constant directly. isConfident is read through
 * IntToBooleanMapper, as in the place record.
 */
data class PreferredSetting(
    @field:ContractKey(key = "start_time") val startTime: Long = -1,
    @field:ContractKey(key = "end_time") val endTime: Long = -1,
    @field:ContractKey(key = "week_type") @field:ContractMapper(WeekTypeMapper::class)
    val weekType: WeekType = WeekType.fromString("UNKNOWN"),
    @field:ContractKey(key = "tpo_context") @field:ContractMapper(TpoContextMapper::class)
    val tpoContext: TpoContext = Tpo.Unknown.UNKNOWN,
    @field:ContractKey(key = "tpo_reference_id") val tpoReferenceId: Long = -1,
    @field:ContractKey(key = "setting_id") val settingId: String = "UNKNOWN",
    @field:ContractKey(key = "value") val value: Int = -1,
    @field:ContractKey(key = "confidence") val confidence: Float = -1F,
    @field:ContractKey(key = "is_confident") @field:ContractMapper(IntToBooleanMapper::class)
    val isConfident: Boolean = false,
    @field:ContractKey(key = "hit_count") val hitCount: Int = -1,
    @field:ContractKey(key = "total_count") val totalCount: Int = -1,
    @field:ContractKey(key = "updated_time") val updatedTime: Long = -1
)
