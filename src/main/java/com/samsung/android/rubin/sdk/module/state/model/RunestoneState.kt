/*
 * Runestone state read from three contract keys. currentRubinState goes through
 * RunestoneEnableConditionMapper and defaults to UNKNOWN, and the two flags default to null. The
 * property isDeviceRunestoneSupported reads the key isDeviceRubinSupported.
 */
package com.samsung.android.rubin.sdk.module.state.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

data class RunestoneState(
    @ContractKey("currentRubinState")
    @ContractMapper(RunestoneEnableConditionMapper::class)
    val currentRubinState: RunestoneEnableCondition = RunestoneEnableCondition.UNKNOWN,

    @ContractKey("isDeviceRubinSupported")
    val isDeviceRunestoneSupported: Boolean? = null,

    @ContractKey("isEnabledInSupportedApps")
    val isEnabledInSupportedApps: Boolean? = null
)
