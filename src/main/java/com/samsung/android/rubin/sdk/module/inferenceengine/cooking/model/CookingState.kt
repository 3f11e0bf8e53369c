/*
 * Lists the cooking states and parses names into them.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.cooking.model

enum class CookingState {
    COOKING,
    FINISH_COOKING,
    UNKNOWN;

    companion object {
        /**
         * The match is exact and case-sensitive, so "cooking" yields UNKNOWN rather than an
         * exception.
         */
        fun fromString(eventName: String): CookingState = try {
            valueOf(eventName)
        } catch (e: IllegalArgumentException) {
            UNKNOWN
        }
    }
}
