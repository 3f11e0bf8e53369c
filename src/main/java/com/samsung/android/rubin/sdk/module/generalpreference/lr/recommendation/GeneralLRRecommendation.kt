/*
 * Declares one call that returns either a list of contents or a general-preference result code.
 * Through UsingUri, implementations also expose the URIs they depend on.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.recommendation

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.lr.model.GeneralLRContent

interface GeneralLRRecommendation : UsingUri {
    fun recommend(): ApiResult<List<GeneralLRContent>, GeneralPreferenceResultCode>
}
