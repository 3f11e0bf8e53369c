package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusic

private val preferredMusicModules = listOf(
    V15PreferredMusicModule::class.java
)

fun getPreferredMusicModules(): List<Class<out PreferredMusicModule>> = preferredMusicModules

interface PreferredMusicModule : UsingUri {

    /**
     * Returns a list of the user's music-following music
     * in the time range of the current time.
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusic(): ApiResult<List<PreferredMusic>, CommonCode>

    /**
     * Returns a list of the user's music-following music
     * in the time range of the specified time.
     *
     * @param time The UNIX time in milliseconds (ms)
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusic(time: Long): ApiResult<List<PreferredMusic>, CommonCode>

    /**
     * Returns a list of the user's music-following music
     * for a given time range.
     *
     * @param timeRange The time range in milliseconds (ms)
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicForTimeRange(timeRange: Long): ApiResult<List<PreferredMusic>, CommonCode>

    /**
     * Returns a list of the user's music-following music
     * for a given tpoContext.
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusic>, CommonCode>

    /**
     * Returns a list of the user's music-following music
     * for all conditions.
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
     @Throws(NoSuchMethodException::class)
     fun getPreferredMusicForAllConditions(): ApiResult<List<PreferredMusic>, CommonCode>

    /**
     * Registers a callback to be invoked when the information that this module provides is changed.
     *
     * @param listener the callback which will be invoked
     * @return an ApiResult object encapsulating the result.
     */
    fun registerListener(listener: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

}
