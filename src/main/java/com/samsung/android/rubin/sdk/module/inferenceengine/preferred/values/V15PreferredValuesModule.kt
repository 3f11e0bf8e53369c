/*
 * Reads preferred values from four content URIs. For filtered reads, a time, a duration or a TPO
 * context is appended as the last path segment. It also registers for provider-change broadcasts
 * on the preferred values authority through GeneralQuery's context.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.values

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredValue
import rubin.persona.contract.PreferredValues

@RequireRunestone(version = "1.5")
class V15PreferredValuesModule : PreferredValuesModule {

    override val uris: List<Uri> = listOf(
        PreferredValues.Values.VALUES_URI,
        PreferredValues.Values.VALUES_ALL_CONDITIONS_URI,
        PreferredValues.Values.VALUES_TIME_RANGE_URI,
        PreferredValues.Values.VALUES_TPO_CONTEXT_URI
    )

    override fun getPreferredValues(): ApiResult<List<PreferredValue>, CommonCode> =
        GeneralQuery.readRecords(PreferredValues.Values.VALUES_URI)

    /**
     * For example, time 42 reads VALUES_URI with the segment 42. The value is not range-checked,
     * so a negative time such as -1 is sent as it is.
     */
    override fun getPreferredValues(time: Long): ApiResult<List<PreferredValue>, CommonCode> =
        GeneralQuery.readRecords(Uri.withAppendedPath(PreferredValues.Values.VALUES_URI, time.toString()))

    /**
     * Named duration here, but it is appended to VALUES_TIME_RANGE_URI just as timeRange is in the
     * music modules.
     */
    override fun getPreferredValuesForTimeRange(duration: Long): ApiResult<List<PreferredValue>, CommonCode> =
        GeneralQuery.readRecords(Uri.withAppendedPath(PreferredValues.Values.VALUES_TIME_RANGE_URI, duration.toString()))

    /**
     * context is a TpoContext, not an Android Context, and its toString output becomes the path
     * segment.
     */
    override fun getPreferredValuesForTpoContext(context: TpoContext): ApiResult<List<PreferredValue>, CommonCode> =
        GeneralQuery.readRecords(
            Uri.withAppendedPath(PreferredValues.Values.VALUES_TPO_CONTEXT_URI, context.toString())
        )

    override fun getPreferredValuesForAllConditions(): ApiResult<List<PreferredValue>, CommonCode> =
        GeneralQuery.readRecords(PreferredValues.Values.VALUES_ALL_CONDITIONS_URI)

    override fun registerListener(listener: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val broadcastReceiver = RunestoneBroadcastReceiver(listener)
        // Matches content URIs on the preferred values authority whose path begins with /values;
        // other paths are filtered out before the listener runs.
        IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.persona.preferredvalues", null)
            addDataPath("/values.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }.also {
            GeneralQuery.ctx().registerReceiver(broadcastReceiver, it)
        }
        // Returns the registered receiver, which is needed later to unregister it.
        return ApiResult.SUCCESS(broadcastReceiver, CommonCode)
    }
}
