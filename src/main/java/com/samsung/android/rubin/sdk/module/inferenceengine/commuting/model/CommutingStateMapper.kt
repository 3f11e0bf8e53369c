/*
 * Adapts CommutingState.fromString to the ContractMapperInterface shape so that CommutingEvent's
 * commuting_category annotation can name it.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class CommutingStateMapper : ContractMapperInterface<String, CommutingState> {
    override fun map(from: String): CommutingState {
        return CommutingState.fromString(from)
    }
}
