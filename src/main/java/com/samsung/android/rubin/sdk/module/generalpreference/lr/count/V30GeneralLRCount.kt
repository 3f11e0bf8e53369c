/*
 * Counts entries for one model by calling the "count" method of the GenericPersona content
 * provider, with the model passed under extra_model. The reply's extra_result code decides the
 * outcome: 1 gives success carrying result_contents, and any other code becomes an error mapped
 * through fromContractCode.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.count

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.contentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

import rubin.persona.contract.GenericPersona

@RequireRunestone(version = "3.0")
class V30GeneralLRCount(
    private val model: String
) : GeneralLRCount {

    private val ctx by RunestoneSdkSL.inject<Context>()
    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()

    /**
     * V30 supports following uris
     */
    override val uris: List<Uri> = listOf(GenericPersona.CONTENT_URI)


    override fun count(): ApiResult<Int, GeneralPreferenceResultCode> {
        logger.d("Count")

        val extra = Bundle().apply {
            putString("extra_model", model)
        }
        val bundle = ctx.contentResolver.call(GenericPersona.CONTENT_URI, "count", null, extra)
        // With no reply bundle the code defaults to 9, so it takes the error path.
        val resCode = bundle?.getInt("extra_result") ?: 9

        return if (resCode == 1) {
            // Bundle.getInt returns 0 when result_contents is absent from the reply.
            ApiResult.SUCCESS(bundle?.getInt("result_contents") ?: -1, GeneralPreferenceResultCode.Companion)
        } else {
            ApiResult.ERROR(GeneralPreferenceResultCode.Companion.fromContractCode(resCode))
        }
    }


}
