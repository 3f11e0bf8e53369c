/*
 * Declares the contract for querying preferred webs and preferred domains as PreferredWeb lists,
 * each wrapped in an ApiResult with a CommonCode. Queries can be unfiltered, limited by a Long
 * time range or a TpoContext, or built from most-visit or all conditions. A separate
 * registerListener call returns a BroadcastReceiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredWeb

interface PreferredWebsModule : UsingUri {

    /**
     * Every query method declares NoSuchMethodException, so Java callers must catch or rethrow it;
     * registerListener is the only method without that annotation.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredWebs(): ApiResult<List<PreferredWeb>, CommonCode>

    /**
     * This overload and getPreferredWebsForTimeRange take the same Long argument; this interface
     * does not fix its unit.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredWebs(timeRange: Long): ApiResult<List<PreferredWeb>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredWebsForTimeRange(timeRange: Long): ApiResult<List<PreferredWeb>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredWebsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredWeb>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredWebsForMostVisit(): ApiResult<List<PreferredWeb>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredWebsForAllConditions(): ApiResult<List<PreferredWeb>, CommonCode>

    /**
     * Domain queries return the same PreferredWeb type as web queries, and domains have no
     * most-visit variant.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredDomains(): ApiResult<List<PreferredWeb>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDomainsForTimeRange(timeRange: Long): ApiResult<List<PreferredWeb>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDomainsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredWeb>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDomainsForAllConditions(): ApiResult<List<PreferredWeb>, CommonCode>

    /**
     * The callback takes no arguments, so it carries no event data, and the receiver comes back
     * wrapped in ApiResult rather than bare.
     */
    fun registerListener(callback: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
