/*
 * Fetches recommended contents for one model name through a content-provider call on the
 * GenericPersona URI, then turns the reply Bundle into an ApiResult. The model goes in as an
 * extra, and the reply's result code chooses success or error. On success, the parcelled engine
 * objects are converted to SDK models.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.recommendation

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.lr.model.GeneralLRContent
import com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model.GeneralLRContent as OriginalGeneralLRContent

import rubin.persona.contract.GenericPersona

@RequireRunestone(version = "3.0")
class V30GeneralLRRecommendation(private val model: String) : GeneralLRRecommendation {
    private val ctx by RunestoneSdkSL.inject<Context>()
    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()
    /**
     * This is exposed through UsingUri, and recommend calls the same URI.
     */
    override val uris: List<Uri> = listOf(GenericPersona.CONTENT_URI)

    override fun recommend(): ApiResult<List<GeneralLRContent>, GeneralPreferenceResultCode> {
        val bundle = Bundle().apply {
            putString("extra_model", model)
        }
        val reply = ctx.getContentResolver().call(
            GenericPersona.CONTENT_URI,
            "recommendation",
            null,
            bundle
        )
        // The class loader must be set before reading parcelables; otherwise unparcelling the
        // engine's GeneralLRContent objects may fail to find the class.
        reply?.classLoader = GeneralLRContent::class.java.classLoader
        // A missing reply is reported as result code 9
        val resultCode = reply?.getInt("extra_result") ?: 9
        // Only code 1 is success; every other code goes through fromContractCode.
        return if (resultCode == 1) {
            val global = reply?.getParcelableArrayList<OriginalGeneralLRContent>("result_contents")
            // A missing result list still yields success, carrying an empty list.
            val converted = if (reply != null && global != null) {
                global.toList().map { GeneralLRContent.fromOriginalModel(it) }
            } else emptyList()
            ApiResult.SUCCESS(converted, GeneralPreferenceResultCode)
        } else {
            ApiResult.ERROR(GeneralPreferenceResultCode.fromContractCode(resultCode))
        }
    }
}
