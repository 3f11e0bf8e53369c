/*
 * Lists the commuting states and turns a name string into one of them, falling back to UNKNOWN.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model

enum class CommutingState {
    FINISH_COMMUTING,
    CANCELLED_COMMUTING,
    COMMUTING_TO_WORK,
    COMMUTING_TO_SCHOOL,
    COMMUTING_TO_HOME,
    UNKNOWN;

    companion object {
        /**
         * valueOf needs the exact, case-sensitive constant name, so "COMMUTING_TO_HOME" matches
         * while "commuting_to_home" returns UNKNOWN instead of throwing.
         */
        fun fromString(eventName: String): CommutingState {
            return try {
                CommutingState.valueOf(eventName)
            } catch (e: IllegalArgumentException) {
                UNKNOWN
            }
        }
    }
}
