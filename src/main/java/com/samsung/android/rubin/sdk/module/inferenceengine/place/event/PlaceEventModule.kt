/*
 * Declares the contract for reading four kinds of place events (current place, alternate place,
 * country and daily living area) as all records, records from a given time, or the latest one,
 * each wrapped in ApiResult with CommonCode. Each kind also has a register method that takes a
 * callback and returns the BroadcastReceiver it set up. The getters may throw
 * NoSuchMethodException, but the register methods declare no exception.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.event

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AltPlaceEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.CountryEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.CurrentPlaceEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.DailyLivingAreaEvent

const val COUNTRY_EVENT_COMMAND_LAST = "LAST"

/**
 * Lists V10PlaceEventModule first and V35PlaceEventModule second; the second extends the first and
 * overrides its uris and alternate-place methods.
 */
val placeEventModules: List<Class<out PlaceEventModule>> = listOf(
    V10PlaceEventModule::class.java,
    V35PlaceEventModule::class.java
)

interface PlaceEventModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getPlaceEvents(): ApiResult<List<CurrentPlaceEvent>, CommonCode>

    // In V35PlaceEventModule the alternate-place form of this overload keeps rows whose time is at
    // least the argument, so time = 1000 returns rows timed 1000 or later.
    @Throws(NoSuchMethodException::class)
    fun getPlaceEvents(time: Long): ApiResult<List<CurrentPlaceEvent>, CommonCode>

    // The value type is nullable, so a result can carry no event.
    @Throws(NoSuchMethodException::class)
    fun getLastPlaceEvent(): ApiResult<CurrentPlaceEvent?, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAltPlaceEvents(): ApiResult<List<AltPlaceEvent>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAltPlaceEvents(time: Long): ApiResult<List<AltPlaceEvent>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getLastAltPlaceEvent(): ApiResult<AltPlaceEvent?, CommonCode>

    // The receiver is returned inside the result so the caller keeps it and can unregister it
    // later.
    fun registerPlaceEventsListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerAltPlaceEventsListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getLastCountryEvent(): ApiResult<CountryEvent?, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getCountryEvents(): ApiResult<List<CountryEvent>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getCountryEvents(time: Long): ApiResult<List<CountryEvent>, CommonCode>

    fun registerCountryEventsListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getLastDailyLivingAreaEvent(): ApiResult<DailyLivingAreaEvent?, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getDailyLivingAreaEvents(): ApiResult<List<DailyLivingAreaEvent>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getDailyLivingAreaEvents(time: Long): ApiResult<List<DailyLivingAreaEvent>, CommonCode>

    fun registerDailyLivingAreaEventsListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
