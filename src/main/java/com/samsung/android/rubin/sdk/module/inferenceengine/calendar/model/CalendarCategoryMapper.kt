/*
 * Turns a calendar category string into a CalendarCategory, returning NONE when no constant
 * matches.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

internal class CalendarCategoryMapper : ContractMapperInterface<String, CalendarCategory> {
  override fun map(from: String): CalendarCategory =
    try {
      // Uppercasing first makes the match case-insensitive, so "none" maps to NONE.
      CalendarCategory.valueOf(from.uppercase())
    } catch (e: IllegalArgumentException) {
      CalendarCategory.NONE
    } catch (e: NullPointerException) {
      CalendarCategory.NONE
    }
}
