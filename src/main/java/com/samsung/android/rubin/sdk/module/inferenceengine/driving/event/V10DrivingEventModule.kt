/*
 * Answers driving-event queries by reading the driving events content URI through GeneralQuery,
 * and turns the last-record read into a result that is never null. registerListener watches the
 * same provider for change broadcasts.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.driving.event

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.driving.model.DrivingEvent
import contract.ContractUris

@RequireRunestone(version = "1.0")
class V10DrivingEventModule : DrivingEventModule {

    override val uris: List<Uri> = listOf(ContractUris.DrivingEvents.CONTENT_URI)

    override fun getDrivingEvents(): ApiResult<List<DrivingEvent>, CommonCode> =
        GeneralQuery.readRecords<DrivingEvent>(ContractUris.DrivingEvents.CONTENT_URI)

    /**
     * Selects rows whose time column is at or after the timestamp, which is passed as a bound
     * string argument. For example, 5000 gives time >= '5000'.
     */
    override fun getDrivingEvents(timestamp: Long): ApiResult<List<DrivingEvent>, CommonCode> =
        GeneralQuery.readRecordsBySelection<DrivingEvent>(
            ContractUris.DrivingEvents.CONTENT_URI, "time >= ?", arrayOf(timestamp.toString())
        )

    /**
     * A successful read with no row throws ApiResultNotAvailableException instead of returning a
     * success with null data. Errors keep their code.
     */
    override fun getLastDrivingEvent(): ApiResult<DrivingEvent, CommonCode> =
        when (val result = GeneralQuery.readLastRecord<DrivingEvent>(ContractUris.DrivingEvents.CONTENT_URI)) {
            is ApiResult.SUCCESS -> ApiResult.SUCCESS(
                result.data ?: throw ApiResultNotAvailableException("getLastDrivingEvent"), CommonCode
            )
            is ApiResult.ERROR -> ApiResult.ERROR(result.code)
        }

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val broadcastReceiver = RunestoneBroadcastReceiver(onReceived)
        // Matches provider-change broadcasts for content URIs on the driving events authority
        // whose path starts with /driving_event, using a simple glob.
        IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            addDataAuthority(ContractUris.DrivingEvents.AUTHORITY, null)
            addDataPath("/driving_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }.also {
            // Registers on GeneralQuery's context. The caller gets the receiver back and needs it
            // to unregister later.
            GeneralQuery.ctx().registerReceiver(broadcastReceiver, it)
        }
        return ApiResult.SUCCESS(broadcastReceiver, CommonCode)
    }
}
