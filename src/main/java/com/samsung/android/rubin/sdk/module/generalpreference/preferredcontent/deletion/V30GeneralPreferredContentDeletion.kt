/*
 * Deletes preferred content for one model by calling the "delete" method of the PreferredContent
 * content provider, with the model name sent in an extras bundle under "extra_model". The
 * provider's reply carries an "extra_result" integer, which is turned into the ApiResult returned
 * to the caller. The context comes from the service locator as a provider function rather than a
 * stored instance.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.deletion

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import rubin.persona.contract.PreferredContent

@RequireRunestone("3.0")
class V30GeneralPreferredContentDeletion(
    private val model: String
) : GeneralPreferredContentDeletion {
    private val ctx: () -> Context by RunestoneSdkSL.inject()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject()
    override val uris: List<Uri> = listOf(PreferredContent.CONTENT_URI)

    override fun delete(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val bundle = Bundle()
        bundle.putString("extra_model", model)
        // The call has the method name "delete" and a null string argument. ContentResolver.call
        // returns a nullable Bundle, so the result is read with a safe call below.
        val callResult = ctx.getContentResolver()
            .call(PreferredContent.CONTENT_URI, "delete", null, bundle)
        // 9 is used when the provider returns no result bundle
        val resultCode = callResult?.getInt("extra_result") ?: 9
        return GeneralPreferenceResultCode.toApiResult(resultCode)
    }
}
