/*
 * Maps one text value to the RefreshingCategory constant with exactly that name, and returns
 * UNKNOWN when no constant matches.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class RefreshingCategoryMapper : ContractMapperInterface<String, RefreshingCategory> {
    override fun map(from: String): RefreshingCategory {
        return try {
            // The value is not trimmed first, unlike in RefreshingCategoriesMapper, so a name with
            // surrounding spaces gives UNKNOWN.
            RefreshingCategory.valueOf(from)
        } catch (e: IllegalArgumentException) {
            RefreshingCategory.UNKNOWN
        } catch (e: NullPointerException) {
            RefreshingCategory.UNKNOWN
        }
    }
}
