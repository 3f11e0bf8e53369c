/*
 * Holds one preferred-device record as an immutable data class whose seventeen properties each
 * carry a ContractKey string. Because the key lives in the annotation, renaming a property leaves
 * its key unchanged; for example, deviceMainCategory stays under "main_category" and
 * connectedCount under "device_connected_count". Four properties (weekType, tpoContext, deviceType
 * and isConfident) also carry a ContractMapper annotation naming a mapper class.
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
 * Every property has a default (-1, -1.0f, "UNKNOWN", false or an UNKNOWN constant), so
 * PreferredDevice() builds with no arguments and an unset field reads as its default. A real value
 * equal to that default, such as a connectedCount of -1, cannot be told apart from a missing one.
 * The generated equals compares all seventeen properties, updatedTime included.
 */
data class PreferredDevice(
    @ContractKey("start_time") val startTime: Long = -1L,
    @ContractKey("end_time") val endTime: Long = -1L,
    @ContractMapper(value = WeekTypeMapper::class)
    @ContractKey("week_type") val weekType: WeekType = WeekType.UNKNOWN,
    @ContractMapper(value = TpoContextMapper::class)
    @ContractKey("tpo_context") val tpoContext: TpoContext = Tpo.Unknown.UNKNOWN,
    @ContractKey("tpo_reference_id") val tpoReferenceId: Long = -1L,
    @ContractKey("device_address") val deviceAddress: String = "UNKNOWN",
    @ContractKey("device_name") val deviceName: String = "UNKNOWN",
    @ContractKey("device_meta") val deviceMeta: String = "UNKNOWN",
    @ContractKey("main_category") val deviceMainCategory: Int = -1,
    @ContractKey("sub_category") val deviceSubCategory: Int = -1,
    @ContractMapper(value = DeviceTypeMapper::class)
    @ContractKey("device_type") val deviceType: DeviceType = DeviceType.UNKNOWN,
    @ContractKey("device_connected_count") val connectedCount: Int = -1,
    @ContractKey("confidence") val confidence: Float = -1.0f,
    @ContractMapper(value = IntToBooleanMapper::class)
    @ContractKey("is_confident") val isConfident: Boolean = false,
    @ContractKey("hit_count") val hitCount: Int = -1,
    @ContractKey("total_count") val totalCount: Int = -1,
    @ContractKey("updated_time") val updatedTime: Long = -1L
)
