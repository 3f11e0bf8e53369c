/*
 * Contract for reading fence state: the keys of all registered fences and the status of one fence
 * by key, each wrapped in an ApiResult.
 */
package com.samsung.android.rubin.sdk.module.fence.information

import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.fence.FenceResultCode
import com.samsung.android.rubin.sdk.module.fence.model.ContextFenceStatus

interface ContextFenceInformation {
    fun getRegisteredContextFences(): ApiResult<List<String>, FenceResultCode>
    fun getContextFenceStatus(key: String): ApiResult<ContextFenceStatus, FenceResultCode>
}
