/*
 * Extends the 1.5 module for Runestone 3.5 by reading additional state from the same provider URI
 * through a separate call method. All other queries are inherited unchanged.
 */
package com.samsung.android.rubin.sdk.module.state.provider

import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.state.model.RunestoneAdditionalState
import com.samsung.android.rubin.sdk.util.parseBundle
import contract.StateUris

@RequireRunestone(version = "3.5")
class V35RunestoneStateModule : V15RunestoneStateModule() {

    override fun getAdditionalRunestoneState(): ApiResult<RunestoneAdditionalState, CommonCode> {
        return injectContext.getContentResolver().call(
            StateUris.uri,
            "sdk",
            null,
            null
        )?.let {
            // A null bundle and a failed parse both fall through to the elvis, giving
            // RESULT_NOT_DEFINED_ERROR rather than an exception.
            parseBundle<RunestoneAdditionalState>(it)?.let { runestoneAdditionalState ->
                ApiResult.SUCCESS(runestoneAdditionalState, CommonCode)
            }
        } ?: ApiResult.ERROR(CommonCode.RESULT_NOT_DEFINED_ERROR)
    }
}
