/*
 * Lists the period types and parses a string into one, ignoring case.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model

enum class PeriodType {
    ALL,
    LAST7DAYS,
    LAST30DAYS,
    UNKNOWN_TYPE;

    companion object {
        fun fromString(type: String): PeriodType {
            return try {
                // Uppercasing lets "last7days" match LAST7DAYS; a name that matches no constant
                // makes valueOf throw.
                valueOf(type.uppercase())
            } catch (e: IllegalArgumentException) {
                UNKNOWN_TYPE
            }
        }
    }
}
