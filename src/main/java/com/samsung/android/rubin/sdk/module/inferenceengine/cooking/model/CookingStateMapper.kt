/*
 * Adapts CookingState.fromString to the contract mapper interface, so unrecognised state strings
 * become UNKNOWN instead of throwing.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.cooking.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class CookingStateMapper : ContractMapperInterface<String, CookingState> {
    override fun map(from: String): CookingState = CookingState.fromString(from)
}
