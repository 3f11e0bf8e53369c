/*
 * Names single weekdays and groups of days, converts single days to java.util.Calendar day
 * numbers, and parses names leniently.
 */
package com.samsung.android.rubin.sdk.common

import java.util.Calendar

enum class WeekType {
    ALL,
    WEEKDAY,
    WEEKEND,
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    UNKNOWN;

    /**
     * Only single days map to Calendar constants (1 to 7); ALL, WEEKDAY, WEEKEND and UNKNOWN give
     * -1.
     */
    fun toJavaWeek(): Int = when (this) {
        SATURDAY -> Calendar.SATURDAY
        SUNDAY -> Calendar.SUNDAY
        MONDAY -> Calendar.MONDAY
        TUESDAY -> Calendar.TUESDAY
        WEDNESDAY -> Calendar.WEDNESDAY
        THURSDAY -> Calendar.THURSDAY
        FRIDAY -> Calendar.FRIDAY
        else -> -1
    }

    companion object {
        /**
         * Matches names exactly and case-sensitively, so "FRIDAY" gives FRIDAY, while "friday"
         * gives UNKNOWN instead of throwing.
         */
        fun fromString(eventName: String): WeekType {
            return try {
                valueOf(eventName)
            } catch (e: IllegalArgumentException) {
                UNKNOWN
            }
        }
    }
}
