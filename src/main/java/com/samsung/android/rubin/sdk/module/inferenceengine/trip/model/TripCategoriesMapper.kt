/*
 * Splits a comma-separated string of category names into TripCategory values, one per entry,
 * keeping input order and any duplicates.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.trip.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

internal class TripCategoriesMapper : ContractMapperInterface<String, List<TripCategory>> {
    override fun map(from: String): List<TripCategory> = from.split(",").map { name ->
        val trimmedName = name.trim()
        try {
            TripCategory.valueOf(trimmedName)
        } catch (e: IllegalArgumentException) {
            TripCategory.UNKNOWN
        } catch (e: NullPointerException) {
            TripCategory.UNKNOWN
        }
    }
}
