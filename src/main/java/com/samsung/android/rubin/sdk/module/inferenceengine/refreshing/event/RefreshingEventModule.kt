/*
 * Declares the refreshing-event contract: queries return RefreshingEvent or
 * SpecificRefreshingEvent lists wrapped in ApiResult with a CommonCode. They can be narrowed by a
 * Long time range or a RefreshingCategory, and registerListener returns a BroadcastReceiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.event

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.SpecificRefreshingEvent

interface RefreshingEventModule : UsingUri {
    /**
     * All query methods declare NoSuchMethodException, so Java callers must catch or rethrow it;
     * registerListener does not declare it.
     */
    @Throws(NoSuchMethodException::class)
    fun getRefreshingEvents(): ApiResult<List<RefreshingEvent>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getRefreshingEvents(timeRange: Long): ApiResult<List<RefreshingEvent>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getSpecificRefreshingEvents(): ApiResult<List<SpecificRefreshingEvent>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getSpecificRefreshingEvents(timeRange: Long): ApiResult<List<SpecificRefreshingEvent>, CommonCode>
    /**
     * Only the specific-event query offers a category filter.
     */
    @Throws(NoSuchMethodException::class)
    fun getSpecificRefreshingEventsByCategory(category: RefreshingCategory): ApiResult<List<SpecificRefreshingEvent>, CommonCode>
    fun registerListener(callback: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
