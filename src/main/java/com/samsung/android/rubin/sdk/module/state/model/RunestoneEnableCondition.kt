/*
 * fromString accepts only an exact constant name. Any other text, including lowercase ok, gives
 * UNKNOWN instead of throwing.
 */
package com.samsung.android.rubin.sdk.module.state.model

enum class RunestoneEnableCondition {
    OK,
    UNKNOWN;

    companion object {
        fun fromString(state: String): RunestoneEnableCondition {
            return try {
                valueOf(state)
            } catch (e: IllegalArgumentException) {
                UNKNOWN
            }
        }
    }
}
