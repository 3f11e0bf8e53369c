/*
 * Holds one refreshing inference result read from a keyed record. ContractKey ties each property
 * to a key string in the companion object, and ContractMapper names the mapper that converts the
 * raw value: RefreshingStateMapper for the state, IntToBooleanMapper for the sampling flag, and
 * RefreshingCategoriesMapper for the category list.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper

/**
 * The category list defaults to a single UNKNOWN entry, which is also what
 * RefreshingCategoriesMapper returns for an empty string. Times and confidence default to -1.
 */
data class RefreshingEvent(
    @ContractKey(key = REFRESHING_STATE) @ContractMapper(RefreshingStateMapper::class) val refreshingState: RefreshingState = RefreshingState.UNKNOWN,
    @ContractKey(key = START_TIME) val startTime: Long = -1L,
    @ContractKey(key = END_TIME) val endTime: Long = -1L,
    @ContractKey(key = EXPIRED_TIME) val expiredTime: Long = -1L,
    @ContractKey(key = CONFIDENCE) val confidence: Float = -1.0F,
    @ContractKey(key = IS_ENOUGH_SAMPLING) @ContractMapper(IntToBooleanMapper::class) val isEnoughSampling: Boolean = false,
    @ContractKey(key = REFRESHING_CATEGORIES) @ContractMapper(RefreshingCategoriesMapper::class) val refreshingCategoryList: List<RefreshingCategory> = listOf(RefreshingCategory.UNKNOWN)
) {
    /**
     * SpecificRefreshingEvent repeats these key strings, except that it uses refreshing_category
     * in place of refreshing_categories.
     */
    companion object {
        const val REFRESHING_STATE = "refreshing_state"
        const val REFRESHING_CATEGORIES = "refreshing_categories"
        const val START_TIME = "start_time"
        const val END_TIME = "end_time"
        const val EXPIRED_TIME = "expired_time"
        const val CONFIDENCE = "confidence"
        const val IS_ENOUGH_SAMPLING = "is_enough_sampling"
    }
}
