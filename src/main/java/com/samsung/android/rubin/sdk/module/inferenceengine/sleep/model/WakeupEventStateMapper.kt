/*
 * Adapts WakeupEventState.fromString to ContractMapperInterface, turning a contract string into a
 * WakeupEventState.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class WakeupEventStateMapper : ContractMapperInterface<String, WakeupEventState> {
    override fun map(from: String): WakeupEventState {
        return WakeupEventState.fromString(from)
    }
}
