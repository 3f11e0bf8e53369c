/*
 * Declares how callers read preferred settings, each query returning a list of PreferredSetting
 * wrapped in an ApiResult with a CommonCode, and how they register a no-argument callback that
 * yields a BroadcastReceiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredSetting

interface PreferredSettingModule : UsingUri {

    /**
     * Every query declares NoSuchMethodException; Kotlin does not force a catch, so Java callers
     * see it as checked while Kotlin callers must remember it.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredSetting(): ApiResult<List<PreferredSetting>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredSettingForAllConditions(): ApiResult<List<PreferredSetting>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredSettingForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredSetting>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredSettingForTimeRange(time: Long): ApiResult<List<PreferredSetting>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredSetting(time: Long): ApiResult<List<PreferredSetting>, CommonCode>

    /**
     * Unlike the queries, this declares no exception, and the receiver comes back inside the
     * ApiResult.
     */
    fun registerListener(callback: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
