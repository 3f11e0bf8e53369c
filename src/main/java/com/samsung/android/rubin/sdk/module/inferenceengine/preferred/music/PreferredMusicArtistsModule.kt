package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicArtist

private val preferredMusicArtistsModules = listOf(
    V15PreferredMusicArtistsModule::class.java
)

fun getPreferredMusicArtistsModules(): List<Class<out PreferredMusicArtistsModule>> = preferredMusicArtistsModules

interface PreferredMusicArtistsModule : UsingUri {

    /**
     * Returns a list of the user's music-following artists
     * in the time range of the current time.
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtists(): ApiResult<List<PreferredMusicArtist>, CommonCode>

    /**
     * Returns a list of the user's music-following artists
     * in the time range of the specified time.
     *
     * @param time The UNIX time in milliseconds (ms)
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtists(time: Long): ApiResult<List<PreferredMusicArtist>, CommonCode>

    /**
     * Returns a list of the user's music-following artists
     * for a given time range.
     *
     * @param timeRange The time range in milliseconds (ms)
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtistsForTimeRange(timeRange: Long): ApiResult<List<PreferredMusicArtist>, CommonCode>

    /**
     * Returns a list of the user's music-following artists
     * for a given tpoContext.
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */

    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtistsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicArtist>, CommonCode>

    /**
     * Returns all the user's music-following artists
     * for all conditions.
     *
     * @return an ApiResult object encapsulating the result.
     *
     * @throws NoSuchMethodException If the operation is not supported for the module.
     */

    @Throws(NoSuchMethodException::class)
    fun getPreferredMusicArtistsForAllConditions(): ApiResult<List<PreferredMusicArtist>, CommonCode>
    /**
     * Registers a callback to be invoked when the information that this module provides is changed.
     *
     * @param listener the callback which will be invoked
     * @return an ApiResult object encapsulating the result.
     */
    fun registerListener(listener: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>

}
