/*
 * Defines the trip event API: queries that return trip events or one trip's locations inside an
 * ApiResult with a CommonCode, a method to register for change notifications, and the list of
 * implementing classes.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.trip.event

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.model.TripEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.model.TripLocation

interface TripEventModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getLastTripEvent(): ApiResult<TripEvent?, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getTripEvents(startTime: Long): ApiResult<List<TripEvent>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getTripEvents(): ApiResult<List<TripEvent>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getTripLocations(tripId: Long): ApiResult<List<TripLocation>, CommonCode>

    /**
     * The registered receiver is returned inside the result, so the caller holds the exact object
     * that was registered.
     */
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}

/**
 * Holds one implementing class, V10TripEventModule.
 */
internal val tripEventModules: List<Class<out TripEventModule>> = listOf(
    V10TripEventModule::class.java
)
