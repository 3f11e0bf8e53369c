/*
 * Calendar category enum whose single value is NONE.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model

enum class CalendarCategory {
    NONE
}
