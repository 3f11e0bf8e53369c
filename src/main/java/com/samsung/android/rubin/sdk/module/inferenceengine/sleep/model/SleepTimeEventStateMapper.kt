/*
 * Adapts SleepTimeEventState.fromString to ContractMapperInterface, so a contract string field can
 * be turned into the enum.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class SleepTimeEventStateMapper : ContractMapperInterface<String, SleepTimeEventState> {
    override fun map(from: String): SleepTimeEventState {
        return SleepTimeEventState.fromString(from)
    }
}
