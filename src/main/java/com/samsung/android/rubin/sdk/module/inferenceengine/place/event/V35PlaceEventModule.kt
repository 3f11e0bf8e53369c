/*
 * Extends the base place-event module for Runestone 3.5 by replacing its alternate-place methods.
 * Reads go through GeneralQuery on the alternate place events content URI. The listener registers
 * a receiver for provider-change broadcasts on the place event authority, using a Context fetched
 * from the service locator at call time. All other methods come from V10PlaceEventModule
 * unchanged.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AltPlaceEvent
import contract.PlaceEventUris

@RequireRunestone(version = "3.5")
internal class V35PlaceEventModule : V10PlaceEventModule() {

    // Provider that looks up the registered Context on each call
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            // If the lookup yields null or a value that is not a Context, the cast throws and the
            // catch handles it.
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                // A cause without a message gives NotRegisteredException an empty message.
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    // Same URIs as the base module, none added here
    override val uris: List<Uri> = super.uris + emptyList<Uri>()

    /**
     * The time goes in as a string argument, so time = 1000 returns rows with time 1000 or later,
     * lowest _id first.
     */
    @Throws(NoSuchMethodException::class)
    override fun getAltPlaceEvents(time: Long): ApiResult<List<AltPlaceEvent>, CommonCode> =
        GeneralQuery.readRecordsBySelection<AltPlaceEvent>(
            uri = PlaceEventUris.AltPlaceEvents.CONTENT_URI,
            selection = "time >= ?",
            selectionArgs = arrayOf(time.toString()),
            sortColumn = "_id",
            order = "ASC"
        )

    /**
     * The latest record is the one with the highest _id, not the largest time value.
     */
    @Throws(NoSuchMethodException::class)
    override fun getLastAltPlaceEvent(): ApiResult<AltPlaceEvent?, CommonCode> =
        GeneralQuery.readLastRecord<AltPlaceEvent>(
            uri = PlaceEventUris.AltPlaceEvents.CONTENT_URI,
            sortColumn = "_id",
            order = "DESC"
        )

    /**
     * The filter matches ACTION_PROVIDER_CHANGED with the content scheme, this authority and a
     * path glob where ".*" is any run of characters. So both "/alt_place_event" and
     * "/alt_place_event/5" match.
     */
    override fun registerAltPlaceEventsListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
        filter.addDataScheme("content")
        filter.addDataAuthority("com.samsung.android.rubin.context.placeevent", null)
        filter.addDataPath("/alt_place_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        // This call can throw NotRegisteredException before any result exists, and nothing here
        // unregisters the receiver.
        ctx().registerReceiver(receiver, filter)
        return ApiResult.SUCCESS(receiver, CommonCode)
    }

    /**
     * Unlike the time overload, no selection or sort column is passed.
     */
    @Throws(NoSuchMethodException::class)
    override fun getAltPlaceEvents(): ApiResult<List<AltPlaceEvent>, CommonCode> =
        GeneralQuery.readRecords<AltPlaceEvent>(
            uri = PlaceEventUris.AltPlaceEvents.CONTENT_URI
        )
}
