/*
 * Declares the contract for starting a model analysis, in suspending and blocking forms; both
 * report only a result code, with Unit as payload.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.analysis

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

interface GeneralLRAnalysis : UsingUri {
    suspend fun analyzeAsynchronous(): ApiResult<Unit, GeneralPreferenceResultCode>
    fun analyzeBlocking(): ApiResult<Unit, GeneralPreferenceResultCode>
}
