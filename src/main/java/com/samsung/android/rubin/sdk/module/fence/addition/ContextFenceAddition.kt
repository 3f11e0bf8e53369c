/*
 * Contract for registering a context fence: takes a request and returns an ApiResult with no
 * value, or a FenceResultCode error.
 */
package com.samsung.android.rubin.sdk.module.fence.addition

import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.fence.FenceResultCode
import com.samsung.android.rubin.sdk.module.fence.model.ContextFenceRequest

interface ContextFenceAddition {
    fun addContextFence(contextFenceRequest: ContextFenceRequest): ApiResult<Unit, FenceResultCode>
}
