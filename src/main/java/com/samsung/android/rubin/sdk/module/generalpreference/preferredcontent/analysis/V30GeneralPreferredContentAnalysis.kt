/*
 * Asks the preferred-content provider to run an analysis for one model and turns its reply into an
 * API result. The model string given at construction is put in a Bundle under "extra_model" and
 * sent through the content resolver's call with method "analysis". The integer reply under
 * "extra_result" is then mapped by GeneralPreferenceResultCode.toApiResult. Context and logger are
 * resolved through Runestone service locator delegates.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.analysis

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.contentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import rubin.persona.contract.PreferredContent

@RequireRunestone(version = "3.0")
class V30GeneralPreferredContentAnalysis(
    private val model:String
): GeneralPreferredContentAnalysis {

    private val ctx by RunestoneSdkSL.inject<Context>()
    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()
    override val uris: List<Uri> = listOf(PreferredContent.CONTENT_URI)

    override suspend fun analyzeAsynchronous(): ApiResult<Unit, GeneralPreferenceResultCode> {
        // Makes the same blocking provider call on the caller's thread, with no dispatcher switch.
        return  analyzeBlocking()
    }

    override fun analyzeBlocking(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val bundle = Bundle().apply {
            putString("extra_model",model)
        }
        val resultBundle =  ctx.contentResolver.call(
            PreferredContent.CONTENT_URI,
            "analysis",
            null,
            bundle
        )
        // A null reply bundle yields code 9, while a bundle lacking the key yields 0 from getInt.
        val responseCode = resultBundle?.getInt("extra_result") ?: 9
        return GeneralPreferenceResultCode.toApiResult(responseCode)
    }
}
