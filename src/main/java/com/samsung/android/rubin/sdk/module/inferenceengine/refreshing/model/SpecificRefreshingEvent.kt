/*
 * Holds a refreshing inference result for a single category and is read the same way as
 * RefreshingEvent. ContractKey binds each property to a companion key string, and ContractMapper
 * picks the converter, so the state, the category and the sampling flag each pass through their
 * own mapper.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper

/**
 * Carries one RefreshingCategory, parsed by RefreshingCategoryMapper without trimming, instead of
 * the trimmed comma-separated list that RefreshingEvent holds. All other fields and defaults are
 * the same as in RefreshingEvent.
 */
data class SpecificRefreshingEvent(
    @ContractKey(key = REFRESHING_CATEGORY) @ContractMapper(RefreshingCategoryMapper::class) val refreshingCategory: RefreshingCategory = RefreshingCategory.UNKNOWN,
    @ContractKey(key = REFRESHING_STATE) @ContractMapper(RefreshingStateMapper::class) val refreshingState: RefreshingState = RefreshingState.UNKNOWN,
    @ContractKey(key = START_TIME) val startTime: Long = -1L,
    @ContractKey(key = END_TIME) val endTime: Long = -1L,
    @ContractKey(key = EXPIRED_TIME) val expiredTime: Long = -1L,
    @ContractKey(key = CONFIDENCE) val confidence: Float = -1.0F,
    @ContractKey(key = IS_ENOUGH_SAMPLING) @ContractMapper(IntToBooleanMapper::class) val isEnoughSampling: Boolean = false
) {
    /**
     * Six of these seven key strings match RefreshingEvent's exactly; only refreshing_category
     * differs.
     */
    companion object {
        const val REFRESHING_CATEGORY = "refreshing_category"
        const val REFRESHING_STATE = "refreshing_state"
        const val START_TIME = "start_time"
        const val END_TIME = "end_time"
        const val EXPIRED_TIME = "expired_time"
        const val CONFIDENCE = "confidence"
        const val IS_ENOUGH_SAMPLING = "is_enough_sampling"
    }
}
