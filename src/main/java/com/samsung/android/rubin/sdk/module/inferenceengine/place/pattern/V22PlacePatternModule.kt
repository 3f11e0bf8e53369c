/*
 * Extends the V10 module with Wi-Fi support for Runestone 2.2: it adds the Wi-Fi content URI to
 * the inherited URIs, reads Wi-Fi records through GeneralQuery and registers a receiver for
 * provider-change broadcasts on Wi-Fi paths.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher

import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AnalyzedWifi

import rubin.persona.contract.PlacePattern

@RequireRunestone(version = "2.2")
open class V22PlacePatternModule : V10PlacePatternModule() {

    /**
     * Builds a new list from the inherited URIs plus the Wi-Fi URI, so the inherited entries stay
     * in place ahead of it.
     */
    override val uris: List<Uri> = super.uris.plus(
        listOf(PlacePattern.Wifi.WIFI_URI)
    )

    @Throws(NoSuchMethodException::class)
    override fun getAllAnalyzedWifi(): ApiResult<List<AnalyzedWifi>, CommonCode> = GeneralQuery.readRecords<AnalyzedWifi>(
        uri = PlacePattern.Wifi.WIFI_URI
    )

    @Throws(NoSuchMethodException::class)
    override fun getAllAnalyzedWifiForPlace(placeId: Long): ApiResult<List<AnalyzedWifi>, CommonCode> = GeneralQuery.readRecordsBySelection<AnalyzedWifi>(
        uri = PlacePattern.Wifi.WIFI_URI,
        selection = "place_id = ?",
        selectionArgs = arrayOf(placeId.toString()),
        sortColumn = "_id"
    )

    override fun registerAnalyzedWifiListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val observer = RunestoneBroadcastReceiver(onReceived)
        val intentFilter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
        intentFilter.addDataScheme(ContentResolver.SCHEME_CONTENT)
        intentFilter.apply {
            addDataAuthority(
                "com.samsung.android.rubin.persona.placepattern",
                null
            )
            // Simple glob where .* matches any trailing characters, so both /wifi and paths like
            // /wifi/42 under this authority trigger the callback; the null port passed above
            // accepts any port.
            addDataPath("/wifi.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        // The receiver stays registered on the context from ctx until the caller unregisters the
        // returned observer.
        ctx.invoke().registerReceiver(observer, intentFilter)
        return ApiResult.SUCCESS(observer, CommonCode)
    }
}
