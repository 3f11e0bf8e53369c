/*
 * Reads commuting pattern info and commuting time stats from two content provider URIs and turns
 * each cursor row into a model object by reflection. The Context and logger are fetched from
 * RunestoneSdkSL's module map when used. Both getters take the same path: query the URI, build one
 * object per row with its no-arg constructor, fill each field marked with ContractKey from the
 * matching column, optionally through a ContractMapper, and return the list in an ApiResult. A
 * failing mandatory field, or any other exception, ends the read with an error result. A failing
 * optional field is only logged.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingpattern

import android.content.Context
import android.net.Uri

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingPattern
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingTimeStats
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import rubin.persona.contract.CommutingPattern.CommutingPatternInfo
import rubin.persona.contract.CommutingPattern.CommutingTimeStats as CommutingTimeStats2

@RequireRunestone(version = "1.5")
class V15CommutingPatternModule : CommutingPatternModule {
    /**
     * The lazy holds a lambda, not the Context, so the map lookup runs on every call; a missing or
     * wrongly typed entry fails the cast and is rethrown as NotRegisteredException with the
     * original message, or an empty one.
     */
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    /**
     * Same deferred lookup for the logger; each getter read calls it once.
     */
    private val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * The two URIs read below, one per getter.
     */
    override val uris: List<Uri> = listOf(
        CommutingTimeStats2.COMMUTING_TIME_STATS_URI,
        CommutingPatternInfo.COMMUTING_PATTERN_INFO_URI
    )

    /**
     * getConstructor runs outside any try, so a model class without a public no-arg constructor
     * propagates NoSuchMethodException to the caller.
     */
    @get:Throws(NoSuchMethodException::class)
    override val commutingPatterns: ApiResult<List<CommutingPattern>, CommonCode>
        get() {
            // With no projection, selection or sort order, all columns of all rows come back; a
            // null cursor skips parsing and yields SUCCESS with an empty list.
            val cursor = ctx.getContentResolver().query(
                CommutingPatternInfo.COMMUTING_PATTERN_INFO_URI,
                null, null, null, null
            )
            val log = logger()
            val resultCode = CommonCode
            val items = ArrayList<CommutingPattern>()
            // declaredFields covers private fields but not inherited ones, which is why each field
            // is made accessible before it is set.
            val fields = CommutingPattern::class.java.declaredFields
            val constructor = CommutingPattern::class.java.getConstructor()

            // use closes the cursor on every exit, including the early error returns inside the
            // loop.
            cursor?.use {
                if (it.isAvailable()) {
                    log.d("Cursor count: ${cursor.count}")
                    // Each pass reads the current row before moveToNext, and the loop stops when
                    // moveToNext returns false after the last row.
                    do {
                        try {
                            val dtoInstance = constructor.newInstance()
                            // fill every @ContractKey field from the cursor column of that key
                            for (f in fields) {
                                f.isAccessible = true
                                val key = f.getAnnotation(ContractKey::class.java)
                                // A new mapper is built for every field of every row; it is null
                                // when the field has no ContractMapper, and a failure building it
                                // is caught by the outer handler, not the inner one.
                                val c = (f.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface<*, *>?)
                                if (key != null) {
                                    try {
                                        // A null key skips the field, and a null value from get
                                        // leaves the constructor's default in place.
                                        key.key?.run {
                                            it.get(this, f.type, c)?.also { value ->
                                                f.set(dtoInstance, value)
                                            }
                                        }
                                    } catch (e: IllegalArgumentException) {
                                        log.e("Cursor parsing error -> ${e.message} for ${f.name}")
                                        // Only IllegalArgumentException is handled per field: an
                                        // optional field keeps its default and the row is still
                                        // added, while a mandatory one returns ERROR and drops all
                                        // rows collected so far.
                                        if (key.isMandatory) {
                                            return ApiResult.ERROR(resultCode.resultNotDefinedError)
                                        }
                                    }
                                }
                            }
                            items.add(dtoInstance)
                        } catch (e: Exception) {
                            log.e("Uncaught exception occurred while parse cursor : $e")
                            e.printStackTrace()
                            return ApiResult.ERROR(resultCode.resultNotDefinedError)
                        }
                    } while (it.moveToNext())
                }
            }
            // The CommonCode object itself is passed as the code.
            return ApiResult.SUCCESS(items, resultCode)
        }

    /**
     * Same reflective row mapping as commutingPatterns, applied to CommutingTimeStats rows from
     * the time stats URI.
     */
    @get:Throws(NoSuchMethodException::class)
    override val commutingTimeStats: ApiResult<List<CommutingTimeStats>, CommonCode>
        get() {
            val cursor = ctx.getContentResolver().query(
                CommutingTimeStats2.COMMUTING_TIME_STATS_URI,
                null, null, null, null
            )
            val log = logger()
            val resultCode = CommonCode
            val items = ArrayList<CommutingTimeStats>()
            val fields = CommutingTimeStats::class.java.declaredFields
            val constructor = CommutingTimeStats::class.java.getConstructor()

            cursor?.use {
                if (it.isAvailable()) {
                    log.d("Cursor count: ${cursor.count}")
                    do {
                        try {
                            val dtoInstance = constructor.newInstance()
                            // fill every @ContractKey field from the cursor column of that key
                            for (f in fields) {
                                f.isAccessible = true
                                val key = f.getAnnotation(ContractKey::class.java)
                                val c = (f.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface<*, *>?)
                                if (key != null) {
                                    try {
                                        key.key?.run {
                                            it.get(this, f.type, c)?.also { value ->
                                                f.set(dtoInstance, value)
                                            }
                                        }
                                    } catch (e: IllegalArgumentException) {
                                        log.e("Cursor parsing error -> ${e.message} for ${f.name}")
                                        // As above, a mandatory field's parse error discards every
                                        // row read so far.
                                        if (key.isMandatory) {
                                            return ApiResult.ERROR(resultCode.resultNotDefinedError)
                                        }
                                    }
                                }
                            }
                            items.add(dtoInstance)
                        } catch (e: Exception) {
                            log.e("Uncaught exception occurred while parse cursor : $e")
                            e.printStackTrace()
                            return ApiResult.ERROR(resultCode.resultNotDefinedError)
                        }
                    } while (it.moveToNext())
                }
            }
            // Rows are returned in cursor order; an empty cursor gives an empty list.
            return ApiResult.SUCCESS(items, resultCode)
        }
}
