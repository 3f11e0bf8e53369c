/*
 * Asks the Runestone persona content provider to analyze one named model through a ContentResolver
 * call, and turns the integer it returns into an ApiResult. The suspending entry point only runs
 * the blocking one without switching dispatcher, so it blocks whatever thread the coroutine is on.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.analysis

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import rubin.persona.contract.GenericPersona

@RequireRunestone(version = "3.0")
class V30GeneralLRAnalysis(
    private val model: String
) : GeneralLRAnalysis {
    private val ctx: () -> Context by lazy { RunestoneSdkSL.get() }
    private val logger: () -> RunestoneLogger by lazy { RunestoneSdkSL.get() }

    override val uris: List<Uri> = listOf(GenericPersona.CONTENT_URI)

    override suspend fun analyzeAsynchronous(): ApiResult<Unit, GeneralPreferenceResultCode> {
        return analyzeBlocking()
    }

    override fun analyzeBlocking(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val extras = Bundle()
        extras.putString("extra_model", model)
        // A null reply bundle falls back to 9, the RESULT_FAIL_OTHERS contract code; a bundle
        // without extra_result yields 0 from getInt, which matches no GeneralPreferenceResultCode
        // entry.
        val result = ctx.getContentResolver()
            .call(GenericPersona.CONTENT_URI, "analysis", null, extras)
            ?.getInt("extra_result") ?: 9
        return GeneralPreferenceResultCode.toApiResult(result)
    }

}
