/*
 * Adapts PeriodType.fromString to ContractMapperInterface, so a String maps to a PeriodType, or to
 * UNKNOWN_TYPE when the text matches no constant.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class PeriodTypeMapper : ContractMapperInterface<String, PeriodType> {
    override fun map(from: String): PeriodType {
        return PeriodType.fromString(from)
    }
}
