/*
 * Turns a contract string into a RunestoneEnableCondition through fromString, so an unknown string
 * becomes UNKNOWN.
 */
package com.samsung.android.rubin.sdk.module.state.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class RunestoneEnableConditionMapper : ContractMapperInterface<String, RunestoneEnableCondition> {
    override fun map(contract: String): RunestoneEnableCondition = RunestoneEnableCondition.fromString(contract)
}
