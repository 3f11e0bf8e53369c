/*
 * Declares the driving-event queries and a change listener, and keeps the list of implementing
 * module classes. The list holds only V10DrivingEventModule, and getDrivingEventModules returns
 * that same list, not a copy.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.driving.event

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.driving.model.DrivingEvent

interface DrivingEventModule : UsingUri {
    fun getDrivingEvents(): ApiResult<List<DrivingEvent>, CommonCode>
    fun getDrivingEvents(timestamp: Long): ApiResult<List<DrivingEvent>, CommonCode>
    fun getLastDrivingEvent(): ApiResult<DrivingEvent, CommonCode>
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}

private val drivingEventModules = listOf<Class<out DrivingEventModule>>(
    V10DrivingEventModule::class.java
)

fun getDrivingEventModules(): List<Class<out DrivingEventModule>> = drivingEventModules
