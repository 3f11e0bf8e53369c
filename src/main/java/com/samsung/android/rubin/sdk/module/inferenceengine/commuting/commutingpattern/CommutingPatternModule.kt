package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingpattern

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingPattern
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingTimeStats

/**
 * Support to fetch the commuting pattern info [CommutingPattern] and commuting time info [CommutingTimeStats].
 */

interface CommutingPatternModule : UsingUri {
    /**
     * Get current commuting pattern info [rubin.persona.contract.CommutingPattern2.CommutingPatternInfo]
     */
    @get:Throws(NoSuchMethodException::class)
    val commutingPatterns: ApiResult<List<CommutingPattern>, CommonCode>
    /**
     * Get current commuting time info [rubin.persona.contract.CommutingPattern2.CommutingTimeStats2]
     */
    @get:Throws(NoSuchMethodException::class)
    val commutingTimeStats: ApiResult<List<CommutingTimeStats>, CommonCode>
}
