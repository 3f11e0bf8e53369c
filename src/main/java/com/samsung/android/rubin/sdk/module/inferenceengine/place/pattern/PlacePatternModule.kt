/*
 * Declares the place pattern read contract: each query returns an ApiResult holding either model
 * records or a CommonCode, and each register call wraps a no-argument callback in a
 * BroadcastReceiver that it hands back. Callers read data through the getters and use the
 * listeners to hear when the backing data changes; implementations also expose their content URIs
 * through UsingUri.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern

import android.content.BroadcastReceiver

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedPlace
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedWifi
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.Car
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.CountryMappingInfo
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.DailyLivingArea
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.PlaceCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.ReferencePlace

internal interface PlacePatternModule : UsingUri {

    @Throws(NoSuchMethodException::class)
    fun getAnalyzedPlaces(): ApiResult<List<AnalyzedPlace>, CommonCode>

    /**
     * Same result shape as the overload above, restricted to one PlaceCategory.
     */
    @Throws(NoSuchMethodException::class)
    fun getAnalyzedPlaces(category: PlaceCategory): ApiResult<List<AnalyzedPlace>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getReferencePlaces(): ApiResult<List<ReferencePlace>, CommonCode>

    /**
     * Returns a list even though it takes a single category, so one category can yield several
     * reference places.
     */
    @Throws(NoSuchMethodException::class)
    fun getReferencePlace(category: PlaceCategory): ApiResult<List<ReferencePlace>, CommonCode>

    // Wifi API

    @Throws(NoSuchMethodException::class)
    fun getAllAnalyzedWifi(): ApiResult<List<AnalyzedWifi>, CommonCode>

    /**
     * Filters Wi-Fi records by the id of an analyzed place; the V22 implementation matches it
     * against the place_id column.
     */
    @Throws(NoSuchMethodException::class)
    fun getAllAnalyzedWifiForPlace(placeId: Long): ApiResult<List<AnalyzedWifi>, CommonCode>

    // Daily living area API

    @Throws(NoSuchMethodException::class)
    fun getDailyLivingAreas(): ApiResult<List<DailyLivingArea>, CommonCode>

    // Country mapping info API

    @Throws(NoSuchMethodException::class)
    fun getAllCountryMappingInfo(): ApiResult<List<CountryMappingInfo>, CommonCode>

    /**
     * Looks up one mapping by an inferred state value; the nullable payload lets a successful call
     * report that no mapping exists.
     */
    @Throws(NoSuchMethodException::class)
    fun getCountryMappingInfo(inferredState: Long): ApiResult<CountryMappingInfo?, CommonCode>

    /**
     * Overload keyed by a PlaceCategory for the home country instead of the numeric state.
     */
    @Throws(NoSuchMethodException::class)
    fun getCountryMappingInfo(homeCountry: PlaceCategory): ApiResult<CountryMappingInfo?, CommonCode>

    // Car

    @Throws(NoSuchMethodException::class)
    fun getAnalyzedCars(): ApiResult<List<Car>, CommonCode>


    /**
     * Listener registrations declare no checked exception; the returned receiver is the registered
     * instance, so it is the handle to pass to unregisterReceiver later.
     */
    fun registerAnalyzedPlaceListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerReferencePlaceListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerAnalyzedWifiListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerCountryMappingListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerDailyLivingAreaListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    fun registerAnalyzedCarListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
