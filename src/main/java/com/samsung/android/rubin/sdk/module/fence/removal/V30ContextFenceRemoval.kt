/*
 * Removes a context fence through the fence content provider, for Runestone 3.0. The context and
 * logger come from RunestoneSdkSL through property delegation. removeContextFence logs the key and
 * sends the remove method with ContentResolver.call. It then reads the integer result code from
 * the returned Bundle and hands it to FenceResultCode.toApiResult to build the outcome.
 */
package com.samsung.android.rubin.sdk.module.fence.removal

import android.content.Context

import com.samsung.android.rubin.fence.ContextFenceContract
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.contentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.module.fence.FenceResultCode
import com.samsung.android.rubin.sdk.module.fence.model.ContextFenceConstant

@RequireRunestone(version = "3.0")
class V30ContextFenceRemoval : ContextFenceRemoval {
    private val context by RunestoneSdkSL.inject<Context>()
    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()

    override fun removeContextFence(key: String): ApiResult<Unit, FenceResultCode> {
        logger.d("removeContextFence[$key]")

        // The fence key goes in call's string argument, and no extras Bundle is sent.
        val result = context.contentResolver.call(
            ContextFenceContract.Authority.uri,
            ContextFenceConstant.Method.METHOD_REMOVE_CONTEXT_FENCE, key, null
        )
        // No bundle at all means the fence service is not working
        val code =
            result?.getInt(
                ContextFenceConstant.Extra.EXTRA_KEY_RESULT,
                ContextFenceConstant.Result.CONTEXT_FENCE_OPERATION_FAILED
            ) ?: -1
        // A Bundle without the result key yields 2 (OPERATION_FAILED), and a null Bundle yields
        // -1, matching CONTEXT_FENCE_IS_NOT_WORKING.
        return FenceResultCode.toApiResult(code)
    }
}
