/*
 * Reads preferred music from four content URIs. When a time, time range or TPO context is given,
 * it goes in the final path segment. It also registers for change broadcasts under the preferred
 * music authority using GeneralQuery's context.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import android.content.ContentResolver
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
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusic
import rubin.persona.contract.PreferredMusic.Musics

@RequireRunestone(version = "1.5")
class V15PreferredMusicModule : PreferredMusicModule {

    override val uris: List<Uri> = listOf(
        Musics.MUSICS_URI,
        Musics.MUSICS_ALL_CONDITIONS_URI,
        Musics.MUSICS_TIME_RANGE_URI,
        Musics.MUSICS_TPO_CONTEXT_URI
    )

    override fun getPreferredMusic(): ApiResult<List<PreferredMusic>, CommonCode> =
        GeneralQuery.readRecords(Musics.MUSICS_URI)

    /**
     * For example, time 42 reads MUSICS_URI with the extra segment 42; no selection arguments are
     * used.
     */
    override fun getPreferredMusic(time: Long): ApiResult<List<PreferredMusic>, CommonCode> =
        GeneralQuery.readRecords(Uri.withAppendedPath(Musics.MUSICS_URI, time.toString()))

    /**
     * timeRange is appended the same way, to MUSICS_TIME_RANGE_URI.
     */
    override fun getPreferredMusicForTimeRange(timeRange: Long): ApiResult<List<PreferredMusic>, CommonCode> =
        GeneralQuery.readRecords(Uri.withAppendedPath(Musics.MUSICS_TIME_RANGE_URI, timeRange.toString()))

    override fun getPreferredMusicForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusic>, CommonCode> =
        GeneralQuery.readRecords(Uri.withAppendedPath(Musics.MUSICS_TPO_CONTEXT_URI, tpoContext.toString()))

    override fun getPreferredMusicForAllConditions(): ApiResult<List<PreferredMusic>, CommonCode> =
        GeneralQuery.readRecords(Musics.MUSICS_ALL_CONDITIONS_URI)

    override fun registerListener(listener: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(listener)
        val intentFilter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
        intentFilter.addDataScheme(ContentResolver.SCHEME_CONTENT)
        intentFilter.addDataAuthority("com.samsung.android.rubin.persona.preferredmusic", null)
        // Paths starting with /musics match. /musicartists does not, because it differs after
        // /music, so artist changes never reach this listener even though both share the
        // authority.
        intentFilter.addDataPath("/musics.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        // The receiver is registered on GeneralQuery's context and returned so the caller can
        // unregister it.
        GeneralQuery.ctx().registerReceiver(receiver, intentFilter)
        // SUCCESS is returned unconditionally, because a registration failure throws before
        // reaching this line.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
