/*
 * Implements TripEventModule for Runestone version 1.0 by passing each query to GeneralQuery
 * against the trip event and trip location content URIs, which are also exposed through uris.
 * Event queries use TripEventContract.CONTENT_URI, while location queries append the trip id to
 * TripLocationContract.CONTENT_URI. registerListener subscribes a RunestoneBroadcastReceiver to
 * provider-changed broadcasts for trip event content, using the Context supplied through
 * RunestoneSdkSL.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.trip.event

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher
import android.provider.BaseColumns
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.model.TripEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.model.TripLocation
import contract.ContractUris.TripEventContract
import contract.ContractUris.TripLocationContract

@RequireRunestone(version = "1.0")
internal class V10TripEventModule : TripEventModule {
    /**
     * Holds a function rather than a Context; registerListener calls it at registration time to
     * get the Context.
     */
    private val ctx: () -> Context by RunestoneSdkSL.inject<Context>()

    override val uris = listOf(TripEventContract.CONTENT_URI, TripLocationContract.CONTENT_URI)

    @Throws(NoSuchMethodException::class)
    override fun getLastTripEvent(): ApiResult<TripEvent?, CommonCode> {
        // Sorting is by start_time, not by row id as in getTripEvents(startTime).
        return GeneralQuery.readLastRecord<TripEvent>(
            uri = TripEventContract.CONTENT_URI,
            sortColumn = "start_time"
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getTripEvents(startTime: Long): ApiResult<List<TripEvent>, CommonCode> {
        // The filter includes its bound, so startTime 1000 keeps a trip starting at 1000. Results
        // are sorted by row id in ascending order, and the value is passed as a bound argument
        // instead of being written into the selection text.
        return GeneralQuery.readRecordsBySelection<TripEvent>(
            uri = TripEventContract.CONTENT_URI,
            selection = "start_time >= ?",
            selectionArgs = arrayOf(startTime.toString()),
            sortColumn = BaseColumns._ID,
            order = "ASC"
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getTripEvents(): ApiResult<List<TripEvent>, CommonCode> {
        return GeneralQuery.readRecords<TripEvent>(
            uri = TripEventContract.CONTENT_URI
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getTripLocations(tripId: Long): ApiResult<List<TripLocation>, CommonCode> {
        // The trip id becomes the last path segment, so tripId 42 gives CONTENT_URI followed by
        // /42.
        return GeneralQuery.readRecords<TripLocation>(
            uri = Uri.withAppendedPath(TripLocationContract.CONTENT_URI, tripId.toString())
        )
    }

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val broadcastReceiver = RunestoneBroadcastReceiver(onReceived)
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            // Matches only content URIs under this authority whose path starts with /trip_event;
            // the null port accepts any port.
            addDataScheme(ContentResolver.SCHEME_CONTENT)
            addDataAuthority("com.samsung.android.rubin.context.tripevent", null)
            addDataPath("/trip_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }

        // The same receiver object is returned, and it is the one that must later be passed to
        // unregisterReceiver.
        ctx().registerReceiver(broadcastReceiver, filter)
        return ApiResult.SUCCESS(broadcastReceiver, CommonCode)
    }
}
