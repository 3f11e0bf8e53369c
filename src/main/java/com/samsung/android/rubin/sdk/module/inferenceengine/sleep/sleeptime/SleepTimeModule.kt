/*
 * Declares the sleep-time API: a query that returns every SleepTime inside an ApiResult with a
 * CommonCode, and a change listener whose registration returns its BroadcastReceiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeptime

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepTime

interface SleepTimeModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getSleepTimes(): ApiResult<List<SleepTime>, CommonCode>
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
