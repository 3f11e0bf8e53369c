/*
 * Defines how callers read wake times and subscribe to their changes. The provider URIs an
 * implementation reads come from UsingUri.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.waketime

import android.content.BroadcastReceiver

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.WakeTime

interface WakeTimeModule :
    UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getWakeTimes(): ApiResult<List<WakeTime>, CommonCode>
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

}
