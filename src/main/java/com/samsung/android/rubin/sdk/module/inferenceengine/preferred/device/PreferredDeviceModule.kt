/*
 * Declares the contract for querying preferred devices: all of them, one DeviceType, across all
 * conditions, for a TpoContext, or for a time range. Each query returns an ApiResult typed by a
 * PreferredDevice list and a CommonCode. Change notification is registered through
 * registerListener, the only member without @Throws, which yields a BroadcastReceiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.DeviceType
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredDevice

interface PreferredDeviceModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getPreferredDevices(): ApiResult<List<PreferredDevice>, CommonCode>

    /**
     * This overload narrows the same query to devices of the given DeviceType.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredDevices(deviceType: DeviceType): ApiResult<List<PreferredDevice>, CommonCode>

    fun registerListener(onChange: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDevicesForAllConditions(): ApiResult<List<PreferredDevice>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDevicesForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredDevice>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredDevicesForTimeRange(timeRange: Long): ApiResult<List<PreferredDevice>, CommonCode>
}

/**
 * Holds implementing classes rather than instances, and lists only V10PreferredDeviceModule.
 */
val preferredDeviceModules: List<Class<out PreferredDeviceModule>> = listOf(V10PreferredDeviceModule::class.java)
