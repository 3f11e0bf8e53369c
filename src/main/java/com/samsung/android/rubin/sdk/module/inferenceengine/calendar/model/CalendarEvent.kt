/*
 * Holds one calendar event, with each property tied to a contract key name.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

/**
 * A property left out of the constructor gets its default: -1 for ids and times, "UNKNOWN" for
 * text, NONE for category. The category value is converted by CalendarCategoryMapper.
 */
data class CalendarEvent(
  @ContractKey(key = "_id") val id: Long = -1L,
  @ContractKey(key = "title") val title: String = "UNKNOWN",
  @ContractKey(key = "starttime") val startTime: Long = -1L,
  @ContractKey(key = "endtime") val endTime: Long = -1L,
  @ContractKey(key = "timezone") val timezone: String = "UNKNOWN",
  @ContractKey(key = "location") val location: String = "UNKNOWN",
  @ContractKey(key = "category")
  @ContractMapper(CalendarCategoryMapper::class) val category: CalendarCategory = CalendarCategory.NONE,
  @ContractKey(key = "relation") val relation: String = "UNKNOWN"
)
