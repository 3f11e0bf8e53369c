/*
 * Turns a comma-separated text value into a list of RefreshingCategory constants, one entry per
 * piece.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class RefreshingCategoriesMapper : ContractMapperInterface<String, List<RefreshingCategory>> {
    override fun map(from: String): List<RefreshingCategory> {
        return from.split(",").map {
            // Each piece is trimmed so that "A, B" matches like "A,B", and an unmatched or empty
            // piece becomes UNKNOWN, so an empty input yields a list with one UNKNOWN entry.
            val expected = it.trim()
            try {
                RefreshingCategory.valueOf(expected)
            } catch (e: IllegalArgumentException) {
                RefreshingCategory.UNKNOWN
            } catch (e: NullPointerException) {
                RefreshingCategory.UNKNOWN
            }
        }
    }
}
