/*
 * Maps a string to the CallType constant of the same name, and returns UNKNOWN instead of
 * throwing.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class CallTypeMapper : ContractMapperInterface<String, CallType> {
    override fun map(from: String): CallType {
        return try {
            // valueOf needs an exact, case-sensitive constant name, so any other spelling ends in
            // UNKNOWN.
            CallType.valueOf(from)
        } catch (ex: IllegalArgumentException) {
            CallType.UNKNOWN
        } catch (ex: NullPointerException) {
            CallType.UNKNOWN
        }
    }
}
