/*
 * Converts a string into a PlaceRegisteredType, giving UNKNOWN for any name with no matching
 * constant.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.common

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class PlaceRegisteredTypeMapper : ContractMapperInterface<String, PlaceRegisteredType> {
  override fun map(from: String): PlaceRegisteredType =
      try {
        // Unlike CalendarCategoryMapper, this does not uppercase the input, so the string must
        // match a constant name exactly, including case.
        PlaceRegisteredType.valueOf(from)
      } catch (e: IllegalArgumentException) {
        PlaceRegisteredType.UNKNOWN
      } catch (e: NullPointerException) {
        PlaceRegisteredType.UNKNOWN
      }
}
