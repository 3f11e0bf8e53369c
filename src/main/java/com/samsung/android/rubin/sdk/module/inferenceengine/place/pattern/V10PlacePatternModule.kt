/*
 * Reads place-pattern records (analyzed places, cars, daily living areas and reference places)
 * from content provider URIs through GeneralQuery, with optional filtering by place category. It
 * also registers broadcast receivers that fire when one of those tables changes. Each query method
 * maps one URI to one model type and returns GeneralQuery's ApiResult unchanged. Each listener
 * method wraps the caller's callback in a receiver, registers it on the injected Context and hands
 * it back. Wifi and country-mapping calls return a not-supported error and touch neither the
 * provider nor the Context; since the class is open, subclasses can override those answers.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern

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
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedPlace
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedWifi
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.Car
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.CountryMappingInfo
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.DailyLivingArea
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.PlaceCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.ReferencePlace
import rubin.persona.contract.PlacePattern.Car as Car2
import rubin.persona.contract.PlacePattern.DailyLivingArea as DailyLivingArea2
import rubin.persona.contract.PlacePattern.Place
import rubin.persona.contract.PlacePattern.ReferencePlace as ReferencePlace2

@RequireRunestone(version = "1.0")
open class V10PlacePatternModule : PlacePatternModule {
    /**
     * Held as a provider rather than a Context, so the Context is fetched from the service locator
     * each time a listener is registered; query methods never invoke it.
     */
    protected val ctx: () -> Context by RunestoneSdkSL.inject()
    /**
     * The four content URIs this module reads; the listener methods watch these same four tables
     * by path.
     */
    override val uris: List<Uri> = mutableListOf<Uri>(
        Place.PLACE_URI,
        Car2.CAR_URI,
        DailyLivingArea2.DAILY_LIVING_AREA_URI,
        ReferencePlace2.REFERENCE_PLACE_URI
    )

    @Throws(NoSuchMethodException::class)
    override fun getAnalyzedPlaces(placeCategory: PlaceCategory): ApiResult<List<AnalyzedPlace>, CommonCode> {
        // The provider binds the ? placeholder to selectionArgs, so the category text is passed as
        // a value rather than spliced into the SQL; if placeCategory.toString() yields X, only
        // rows whose place_category column equals X come back.
        val selection = "place_category = ?"
        val selectionArgs = arrayOf(placeCategory.toString())
        val sortOrder = "${BaseColumns._ID} ASC"

        return GeneralQuery.readRecordsBySelection<AnalyzedPlace>(
            Place.PLACE_URI,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getAnalyzedPlaces(): ApiResult<List<AnalyzedPlace>, CommonCode> {
        // Unfiltered counterpart of the overload above: every row at PLACE_URI is mapped to
        // AnalyzedPlace, whatever its category.
        return GeneralQuery.readRecords<AnalyzedPlace>(
            Place.PLACE_URI
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getAnalyzedCars(): ApiResult<List<Car>, CommonCode> {
        return GeneralQuery.readRecords<Car>(
            Car2.CAR_URI
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getDailyLivingAreas(): ApiResult<List<DailyLivingArea>, CommonCode> {
        return GeneralQuery.readRecords<DailyLivingArea>(
            DailyLivingArea2.DAILY_LIVING_AREA_URI
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getReferencePlaces(): ApiResult<List<ReferencePlace>, CommonCode> {
        return GeneralQuery.readRecords<ReferencePlace>(
            ReferencePlace2.REFERENCE_PLACE_URI
        )
    }

    @Throws(NoSuchMethodException::class)
    override fun getReferencePlace(placeCategory: PlaceCategory): ApiResult<List<ReferencePlace>, CommonCode> {
        // Same category filter as the analyzed-place query, applied here to the reference-place
        // table.
        val selection = "place_category = ?"
        val selectionArgs = arrayOf(placeCategory.toString())
        val sortOrder = "${BaseColumns._ID} ASC"

        return GeneralQuery.readRecordsBySelection<ReferencePlace>(
            ReferencePlace2.REFERENCE_PLACE_URI,
            selection = selection,
            selectionArgs = selectionArgs
        )
    }

    override fun registerAnalyzedPlaceListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        RunestoneBroadcastReceiver(onReceived).apply {
            IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
                addDataScheme(ContentResolver.SCHEME_CONTENT)
                // A null port means the authority is matched on host alone.
                addDataAuthority("com.samsung.android.rubin.persona.placepattern", null)
                addDataPath("/place.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
            }.also {
                // Registration happens before SUCCESS is built, so the receiver is already live
                // when returned; it stays registered until the caller passes this same instance to
                // unregisterReceiver.
                ctx.invoke().registerReceiver(this, it)
            }
        }.run {
            // run receives the configured receiver as this, so the caller gets back the exact
            // object that was registered.
            return ApiResult.SUCCESS(this, CommonCode)
        }
    }

    override fun registerAnalyzedCarListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        RunestoneBroadcastReceiver(onReceived).apply {
            IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
                addDataScheme(ContentResolver.SCHEME_CONTENT)
                addDataAuthority("com.samsung.android.rubin.persona.placepattern", null)
                // Only the path glob differs between the four listener methods; '/car.*' matches
                // any path starting with /car, including /cars.
                addDataPath("/car.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
            }.also {
                ctx.invoke().registerReceiver(this, it)
            }
        }.run {
            return ApiResult.SUCCESS(this, CommonCode)
        }
    }

    override fun registerDailyLivingAreaListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        RunestoneBroadcastReceiver(onReceived).apply {
            IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
                addDataScheme(ContentResolver.SCHEME_CONTENT)
                addDataAuthority("com.samsung.android.rubin.persona.placepattern", null)
                // Underscores are literal in the glob, so this matches /daily_living_area and
                // /daily_living_area/7.
                addDataPath("/daily_living_area.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
            }.also {
                ctx.invoke().registerReceiver(this, it)
            }
        }.run {
            return ApiResult.SUCCESS(this, CommonCode)
        }
    }

    override fun registerReferencePlaceListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        RunestoneBroadcastReceiver(onReceived).apply {
            IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
                addDataScheme(ContentResolver.SCHEME_CONTENT)
                addDataAuthority("com.samsung.android.rubin.persona.placepattern", null)
                // The glob must match the whole path from its start, so /reference_place/1 does
                // not satisfy '/place.*' and a reference-place change does not fire the
                // analyzed-place listener.
                addDataPath("/reference_place.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
            }.also {
                ctx.invoke().registerReceiver(this, it)
            }
        }.run {
            return ApiResult.SUCCESS(this, CommonCode)
        }
    }

    @Throws(NoSuchMethodException::class)
    override fun getAllAnalyzedWifiForPlace(placeId: Long): ApiResult<List<AnalyzedWifi>, CommonCode> {
        // Returned at once without a query: Wifi and country mapping have no table among the URIs
        // above, so every such call reports RESULT_NOT_SUPPORTED_RUNESTONE_VERSION.
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAllAnalyzedWifi(): ApiResult<List<AnalyzedWifi>, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    @Throws(NoSuchMethodException::class)
    override fun getCountryMappingInfo(placeId: Long): ApiResult<CountryMappingInfo?, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAllCountryMappingInfo(): ApiResult<List<CountryMappingInfo>, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    override fun registerAnalyzedWifiListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        // No receiver is created or registered on this path, so on this error there is nothing for
        // the caller to unregister.
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    override fun registerCountryMappingListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    @Throws(NoSuchMethodException::class)
    override fun getCountryMappingInfo(placeCategory: PlaceCategory): ApiResult<CountryMappingInfo?, CommonCode> {
        // This category overload behaves like the placeId one: it returns the error and performs
        // no lookup.
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }
}
