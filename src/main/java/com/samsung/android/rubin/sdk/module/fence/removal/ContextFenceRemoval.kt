/*
 * Declares removal of a context fence by its key, returning an ApiResult whose error side is a
 * FenceResultCode.
 */
package com.samsung.android.rubin.sdk.module.fence.removal

import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.fence.FenceResultCode

interface ContextFenceRemoval {
    fun removeContextFence(key: String): ApiResult<Unit, FenceResultCode>
}
