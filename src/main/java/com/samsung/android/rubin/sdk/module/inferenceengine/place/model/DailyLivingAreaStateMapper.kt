/*
 * Turns a string naming a DailyLivingAreaState constant into that value, returning UNKNOWN instead
 * of throwing.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class DailyLivingAreaStateMapper : ContractMapperInterface<String, DailyLivingAreaState> {
    override fun map(from: String): DailyLivingAreaState {
        var to = DailyLivingAreaState.UNKNOWN
        try {
            // A name that differs in case or has extra spaces fails valueOf, so the result stays
            // UNKNOWN.
            to = DailyLivingAreaState.valueOf(from)
        } catch (e: IllegalArgumentException) {
        } catch (e: NullPointerException) {
        }
        return to
    }
}
