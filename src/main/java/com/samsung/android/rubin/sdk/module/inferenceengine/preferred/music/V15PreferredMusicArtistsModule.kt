/*
 * Reads preferred music artists from four content URIs. For a filtered read, the time, time range
 * or TPO context is appended as the last path segment. It also registers a listener for change
 * broadcasts on the preferred music authority. Unlike the other preferred modules, it registers
 * through its own lazily injected context supplier instead of GeneralQuery.ctx.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicArtist
import rubin.persona.contract.PreferredMusic.MusicArtists

@RequireRunestone(version = "1.5")
class V15PreferredMusicArtistsModule : PreferredMusicArtistsModule {

    /**
     * The supplier is resolved once, under a lock, on first use. Only registerListener reads it.
     */
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED, V15PreferredMusicArtistsModuleSpecialInlinedInjectClosure)

    override val uris: List<Uri> = listOf(
        MusicArtists.MUSICARTISTS_URI,
        MusicArtists.MUSICARTISTS_ALL_CONDITIONS_URI,
        MusicArtists.MUSICARTISTS_TIME_RANGE_URI,
        MusicArtists.MUSICARTISTS_TPO_CONTEXT_URI
    )

    override fun getPreferredMusicArtists(): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        GeneralQuery.readRecords(MusicArtists.MUSICARTISTS_URI)

    /**
     * The time goes in as a path segment, not a selection; for example, 42 reads MUSICARTISTS_URI
     * with the segment 42.
     */
    override fun getPreferredMusicArtists(time: Long): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        GeneralQuery.readRecords(Uri.withAppendedPath(MusicArtists.MUSICARTISTS_URI, time.toString()))

    override fun getPreferredMusicArtistsForTimeRange(timeRange: Long): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        GeneralQuery.readRecords(Uri.withAppendedPath(MusicArtists.MUSICARTISTS_TIME_RANGE_URI, timeRange.toString()))

    /**
     * TpoContext.toString becomes the segment, so the URI depends on how that type prints itself.
     */
    override fun getPreferredMusicArtistsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        GeneralQuery.readRecords(Uri.withAppendedPath(MusicArtists.MUSICARTISTS_TPO_CONTEXT_URI, tpoContext.toString()))

    override fun getPreferredMusicArtistsForAllConditions(): ApiResult<List<PreferredMusicArtist>, CommonCode> =
        GeneralQuery.readRecords(MusicArtists.MUSICARTISTS_ALL_CONDITIONS_URI)

    override fun registerListener(listener: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(listener)
        val intentFilter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
        intentFilter.addDataScheme(ContentResolver.SCHEME_CONTENT)
        intentFilter.addDataAuthority("com.samsung.android.rubin.persona.preferredmusic", null)
        // Only broadcasts whose path starts with /musicartists reach the listener. Other paths
        // under the same authority, such as /musics, are ignored.
        intentFilter.addDataPath("/musicartists.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        ctx().registerReceiver(receiver, intentFilter)
        // Returns SUCCESS whenever registerReceiver returns normally; a failure there surfaces as
        // an exception.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
