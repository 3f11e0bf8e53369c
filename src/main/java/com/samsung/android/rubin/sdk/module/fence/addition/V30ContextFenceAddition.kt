/*
 * Registers a context fence. It converts the SDK request to its contract model, sends it in a
 * Bundle through ContentResolver.call on the contract's authority URI, and maps the returned
 * result code to an ApiResult. Context and logger come lazily from the service locator, so nothing
 * is resolved until addContextFence runs.
 */
package com.samsung.android.rubin.sdk.module.fence.addition

import android.content.Context
import android.os.Bundle

import com.samsung.android.rubin.fence.ContextFenceContract
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.contentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.module.fence.FenceResultCode
import com.samsung.android.rubin.sdk.module.fence.model.ContextFenceRequest
import com.samsung.android.rubin.sdk.module.fence.model.toOriginalModel

@RequireRunestone(version = "3.0")
internal class V30ContextFenceAddition : ContextFenceAddition {
    private val context: () -> Context by RunestoneSdkSL.inject<Context>()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject<RunestoneLogger>()

    override fun addContextFence(request: ContextFenceRequest): ApiResult<Unit, FenceResultCode> {
        logger.d("addContextFence[${request.key}, ${request.contextConditions}]")
        val originMoodel = request.toOriginalModel()
        val uri = ContextFenceContract.Authority.uri
        val bundle = Bundle().apply {
            putParcelable("request", originMoodel)
        }
        val resultBundle = context.contentResolver.call(uri, "add_context_fence", null, bundle)
        // A null reply yields -1 and a reply without a result key yields 2;
        // FenceResultCode.toApiResult receives both like any other code.
        val resultCode = resultBundle?.getInt("result", 2) ?: -1
        return FenceResultCode.toApiResult(resultCode)
    }
}
