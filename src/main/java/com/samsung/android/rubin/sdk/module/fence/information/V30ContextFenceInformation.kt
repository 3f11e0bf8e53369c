/*
 * Queries registered fences and single-fence status through ContentResolver.call on the contract
 * authority, sending no extras; the status query passes the key as the call argument. In each
 * reply Bundle, the result code decides the outcome: 1 builds a success value, and any other code
 * becomes an error through FenceResultCode.fromContractCode. Context and logger are resolved
 * lazily from the service locator.
 */
package com.samsung.android.rubin.sdk.module.fence.information

import android.content.Context

import com.samsung.android.rubin.fence.ContextFenceContract
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.contentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.module.fence.FenceResultCode
import com.samsung.android.rubin.sdk.module.fence.model.ContextFenceStatus
import com.samsung.android.rubin.fence.model.ContextFenceStatus as OriginalContextFenceStatus

import java.util.Collections

@RequireRunestone(version = "3.0")
internal class V30ContextFenceInformation : ContextFenceInformation {

    private val context: () -> Context by RunestoneSdkSL.inject<Context>()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject<RunestoneLogger>()

    override fun getContextFenceStatus(key: String): ApiResult<ContextFenceStatus, FenceResultCode> {
        logger.d("getContextFenceStatus[$key]")
        val respone = context.contentResolver.call(
            ContextFenceContract.Authority.uri,
            "get_context_fence_status",
            key,
            null
        )
        // The class loader is set before the first key is read, so the parcelled status class can
        // be found when the Bundle is unpacked.
        respone?.classLoader = OriginalContextFenceStatus::class.java.classLoader
        val resultCode = respone?.getInt("result", 2) ?: -1
        return if (resultCode == 1) {
            respone?.classLoader = ContextFenceStatus::class.java.classLoader
            // If the reply lacks a status, one built from fixed defaults is converted instead, so
            // a success never carries null.
            ApiResult.SUCCESS(
                ContextFenceStatus.fromOriginalModel(
                    respone?.getParcelable<OriginalContextFenceStatus>("context_fence_status")
                        ?: OriginalContextFenceStatus("", -1, -1L)
                ), FenceResultCode
            )
        } else {
            ApiResult.ERROR(FenceResultCode.fromContractCode(resultCode))
        }
    }

    override fun getRegisteredContextFences(): ApiResult<List<String>, FenceResultCode> {
        logger.d("getRegisteredContextFences")
        val bundle = context.contentResolver.call(
            ContextFenceContract.Authority.uri,
            "get_registered_context_fences",
            null,
            null
        )
        val resultCode = bundle?.getInt("result", 2) ?: -1
        // The !! below cannot fail, because a null reply gives -1, so reaching the success branch
        // means the bundle exists; a missing list becomes empty.
        return if (resultCode == 1) {
            ApiResult.SUCCESS(
                bundle!!.getStringArrayList("registered_context_fences") ?: Collections.emptyList(),
                FenceResultCode
            )
        } else {
            ApiResult.ERROR(FenceResultCode.fromContractCode(resultCode))
        }
    }
}
