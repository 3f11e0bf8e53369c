package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingtime

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingTimeEvent

/**
 * Interface of CommutingTimeModule
 */
interface CommutingTimeModule: UsingUri {
    /**
     * get commuting events
     * @return [ApiResult<List<CommutingEvent>, CommonCode>]
     */
    @Throws(NoSuchMethodException::class)
    fun getCommutingEvents(): ApiResult<List<CommutingEvent>, CommonCode>
    /**
     * register commuting event listener
     * @return [ApiResult<BroadcastReceiver, CommonCode>]
     */
    fun registerCommutingEventListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
    /**
     * get commuting time events
     * @return [ApiResult<List<CommutingTimeEvent>, CommonCode>]
     */
    @Throws(NoSuchMethodException::class)
    fun getCommutingTimeEvents(): ApiResult<List<CommutingTimeEvent>, CommonCode>
    /**
     * register commuting time event listener
     * @return [ApiResult<BroadcastReceiver, CommonCode>]
     */
    fun registerCommutingTimeEventListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
