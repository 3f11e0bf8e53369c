/*
 * Counts preferred-content items for one model by calling the provider's "count" method through
 * the content resolver, with the model under "extra_model". The reply's "extra_result" decides the
 * outcome. Code 1 means success, and the count is read from "result_contents". Any other code
 * becomes an error via GeneralPreferenceResultCode.fromContractCode.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.count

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
import rubin.persona.contract.PreferredContent

@RequireRunestone(version = "3.0")
internal class V30GeneralPreferredContentCount(
    private val model: String
): GeneralPreferredContentCount {


    private val ctx by RunestoneSdkSL.inject<Context>()
    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()

    override val uris: List<Uri> = listOf(PreferredContent.CONTENT_URI)

    override fun count(): ApiResult<Int, GeneralPreferenceResultCode> {
        logger.d("Count")
        val bundle = Bundle().apply {
            putString("extra_model", model)
        }
        val resultBundle = ctx.contentResolver.call(
            PreferredContent.CONTENT_URI,
            "count",
            null,
            bundle
        )
        // No reply bundle gives code 9, which then takes the error branch below.
        val responseCode = resultBundle?.getInt("extra_result") ?: 9
        return if (responseCode == 1) {
            // A missing "result_contents" key reads as 0 via getInt. The -1 fallback would apply
            // only to a null bundle, which code 1 already rules out.
            ApiResult.SUCCESS(
                resultBundle?.getInt("result_contents") ?: -1,
                GeneralPreferenceResultCode
            )
        } else {
            ApiResult.ERROR(
                GeneralPreferenceResultCode.fromContractCode(responseCode)
            )
        }
    }
}
