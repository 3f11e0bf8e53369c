/*
 * Defines how cooking events are read, either all at once or within a time range, and how a
 * callback is tied to change notifications. The list alongside the interface names its
 * implementing classes.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.cooking.cookingtime

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.model.CookingEvent
import android.content.BroadcastReceiver

val cookingEventModules: List<Class<out CookingEventModule>> =
        listOf(V26CookingEventModule::class.java)

interface CookingEventModule : UsingUri {

    @Throws(NoSuchMethodException::class)
    fun getCookingEvents(): ApiResult<List<CookingEvent>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getCookingEvents(startTime: Long, endTime: Long): ApiResult<List<CookingEvent>, CommonCode>

    // The returned receiver is the caller's only handle for unregistering the callback later.
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
