/*
 * Declares one operation that fetches a list of RankGap models as an ApiResult typed by
 * CommonCode, along with the URIs required by UsingUri.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.rankgap

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.RankGap

internal interface RankGapModule : UsingUri {
    /**
     * Implementations may throw this when a reflective constructor lookup fails.
     */
    @Throws(NoSuchMethodException::class)
    fun getRankGap(): ApiResult<List<RankGap>, CommonCode>
}
