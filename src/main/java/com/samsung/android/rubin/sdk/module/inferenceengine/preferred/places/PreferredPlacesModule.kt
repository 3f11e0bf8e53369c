/*
 * Declares the preferred-places queries, each returning an ApiResult that carries either the list
 * of PreferredPlace entries or a CommonCode error, plus a listener hook that yields the registered
 * BroadcastReceiver. preferredPlacesModules holds the implementation classes that satisfy this
 * contract.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.places

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredPlace

interface PreferredPlacesModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getPreferredPlaces(): ApiResult<List<PreferredPlace>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredPlacesForAllConditions(): ApiResult<List<PreferredPlace>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredPlacesForTimeRange(time: Long): ApiResult<List<PreferredPlace>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredPlacesForTimeRangeWithWeekType(time: Long): ApiResult<List<PreferredPlace>, CommonCode>

    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}

/**
 * Holds a single implementation class, V10PreferredPlacesModule, passed as a Class reference
 * rather than an instance.
 */
val preferredPlacesModules: List<Class<out PreferredPlacesModule>> = listOf(V10PreferredPlacesModule::class.java)
