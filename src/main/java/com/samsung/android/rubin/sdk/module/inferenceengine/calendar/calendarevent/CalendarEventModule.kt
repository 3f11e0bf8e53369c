/*
 * Declares the calendar-event API, with AM/PM inference from a title and hour (optionally with day
 * of week), event listing (all events or those in a time window) and category lookup. Every method
 * returns an ApiResult paired with CommonCode.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.calendar.calendarevent

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.AmPm
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.CalendarCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.CalendarEvent

interface CalendarEventModule : UsingUri {
    fun getAmPm(title: String, hour: Int): ApiResult<AmPm, CommonCode>

    fun getAmPm(title: String, hour: Int, dayOfWeek: Int): ApiResult<AmPm, CommonCode>

    /**
     * Declared to throw NoSuchMethodException, which the shown implementation raises when
     * CalendarEvent lacks a public no-arg constructor.
     */
    @Throws(NoSuchMethodException::class)
    fun getCalendarEvents(): ApiResult<List<CalendarEvent>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getCalendarEvents(startTime: Long, endTime: Long): ApiResult<List<CalendarEvent>, CommonCode>

    fun getCategory(title: String): ApiResult<CalendarCategory, CommonCode>
}

/**
 * Holds implementation classes rather than instances, and V15CalendarEventModule is the only
 * entry.
 */
val calendarEventModules = listOf<Class<out CalendarEventModule>>(
    V15CalendarEventModule::class.java
)
