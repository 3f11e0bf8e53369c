package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicGenre

private val preferredMusicGenreModules = listOf(
    V15PreferredMusicGenreModule::class.java
)

fun getPreferredMusicGenreModules(): List<Class<out PreferredMusicGenreModule>> = preferredMusicGenreModules

interface PreferredMusicGenreModule : UsingUri {

    /**
     * Returns a list of the user's music-following genre
     * in the time range of the current time.
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicGenres(): ApiResult<List<PreferredMusicGenre>, CommonCode>

    /**
     * Returns a list of the user's music-following genre
     * in the time range of the specified time.
     *
     * @param time The UNIX time in milliseconds (ms)
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicGenres(time: Long): ApiResult<List<PreferredMusicGenre>, CommonCode>

    /**
     * Returns a list of the user's music-following genre
     * for a given time range.
     *
     * @param timeRange The time range in milliseconds (ms)
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicGenresForTimeRange(timeRange: Long): ApiResult<List<PreferredMusicGenre>, CommonCode>

    /**
     * Returns a list of the user's music-following genre
     * for a given tpoContext.
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicGenresForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicGenre>, CommonCode>

    /**
     * Returns all the user's music-following genre
     * for all conditions.
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
     @Throws(NoSuchMethodException::class)
     fun getPreferredMusicGenresForAllConditions(): ApiResult<List<PreferredMusicGenre>, CommonCode>

    /**
     * Registers a callback to be invoked when the information that this module provides is changed.
     *
     * @param listener the callback which will be invoked
     * @return an ApiResult object encapsulating the result.
     */
    fun registerListener(listener: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

}
