/*
 * Reads preferred music genre rows from a content provider, turns each row into a
 * PreferredMusicGenre by reflection, and can register a receiver for the provider's change
 * broadcasts. Each query method builds a URI, queries it through GeneralQuery's context content
 * resolver, and walks the cursor. For every row it fills the ContractKey-annotated fields through
 * the cursor get helper, passing an optional ContractMapper, and wraps the list in an ApiResult.
 * The five query methods run the same parsing loop and differ only in the URI they query. A null
 * or unavailable cursor gives a successful empty list; a failure on a mandatory field, or any
 * other exception while parsing, gives an error and drops the rows already read. Queries and the
 * listener share no mutable state, so calls can come in any order.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicGenre
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import rubin.persona.contract.PreferredMusic.MusicGenres as PreferredMusicGenres

/**
 * Carries a RequireRunestone annotation with version "1.5". Holds no state besides ctx and uris.
 * ctx is used only by registerListener, while every query goes through GeneralQuery.ctx.
 */
@RequireRunestone(version = "1.5")
internal class V15PreferredMusicGenreModule : PreferredMusicGenreModule {

    // Lazily resolves the Context provider registered in the service locator
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED, V15PreferredMusicGenreModuleSpecialInlinedInjectClosure)
    /**
     * The four provider URIs read by the queries below: base, all conditions, time range and TPO
     * context. The time range and TPO context entries are prefixes that their methods extend with
     * one path segment before querying.
     */
    override val uris: List<Uri> = listOf(
        PreferredMusicGenres.MUSICGENRES_URI,
        PreferredMusicGenres.MUSICGENRES_ALL_CONDITIONS_URI,
        PreferredMusicGenres.MUSICGENRES_TIME_RANGE_URI,
        PreferredMusicGenres.MUSICGENRES_TPO_CONTEXT_URI
    )

    /**
     * Returns every row of the base genres URI as PreferredMusicGenre objects, or ERROR if a row
     * cannot be bound.
     */
    override fun getPreferredMusicGenres(): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        // query may return null, for example when no provider answers the URI; cursor?.use then
        // skips parsing and the method returns an empty SUCCESS.
        val cursor = GeneralQuery.ctx.getContentResolver()
            .query(PreferredMusicGenres.MUSICGENRES_URI, null, null, null, null)
        val logger = GeneralQuery.logger()
        val result = mutableListOf<PreferredMusicGenre>()

        // Reflected once per call. declaredFields holds every field, including ones without
        // ContractKey; the loop skips those.
        val fields = PreferredMusicGenre::class.java.declaredFields

        // Needs a public no-arg constructor. If there is none, the exception is thrown here,
        // outside the try blocks, and goes to the caller.
        val instance = PreferredMusicGenre::class.java.getConstructor()

        cursor?.use {
            // The do-while reads the current row before its first moveToNext, so the loop relies
            // on the cursor already sitting on a row once isAvailable returns true.
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val item = instance.newInstance()

                        // Fill every @ContractKey field from the cursor column of that key
                        fields.forEach { f ->
                            f.isAccessible = true

                            val key = f.getAnnotation(ContractKey::class.java)
                            val mapperClass = f.getAnnotation(ContractMapper::class.java)?.value
                            // A new mapper is built for each annotated field on each row. A mapper
                            // class that is not a ContractMapperInterface throws
                            // ClassCastException, which the outer catch turns into ERROR.
                            val mapper = mapperClass?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            try {
                                // Fields without ContractKey, or whose key is null, keep the value
                                // set by the constructor.
                                key?.let { k ->
                                    k.key?.let { value ->
                                        val bindingData = it.get(key = value, clazz = f.type, cmi = mapper)
                                        // A null from get leaves the field at its default instead
                                        // of writing null into it.
                                        if(bindingData != null) {
                                            f.set(item, bindingData)
                                        }
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${f.name}")
                                // Only a mandatory key aborts. The return exits the whole method
                                // from inside the inline forEach, and use still closes the cursor.
                                // A non-mandatory failure, including a type mismatch from f.set,
                                // only logs and keeps the field default.
                                if(key?.isMandatory == true) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }

                        // Added only after all fields of the row are processed, so a row that
                        // aborts is never half-added.
                        result.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        // Any other failure, such as newInstance or field access, discards the
                        // rows parsed so far and returns ERROR.
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while(it.moveToNext())
            }
        }

        // Also reached with an empty list when the cursor was null or not available, so callers
        // cannot tell "no provider" from "no rows".
        return ApiResult.SUCCESS(result, CommonCode)
    }

    /**
     * Same parsing loop as getPreferredMusicGenres, run on the all-conditions URI, so the same
     * error and empty-list rules apply.
     */
    override fun getPreferredMusicGenresForAllConditions(): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        val cursor = GeneralQuery.ctx.getContentResolver()
            .query(PreferredMusicGenres.MUSICGENRES_ALL_CONDITIONS_URI, null, null, null, null)
        val logger = GeneralQuery.logger()
        val result = mutableListOf<PreferredMusicGenre>()
        val fields = PreferredMusicGenre::class.java.declaredFields

        val instance = PreferredMusicGenre::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val item = instance.newInstance()

                        // Fill every @ContractKey field from the cursor column of that key
                        fields.forEach { f ->
                            f.isAccessible = true
                            val key = f.getAnnotation(ContractKey::class.java)
                            val mapperClass = f.getAnnotation(ContractMapper::class.java)?.value
                            val mapper = mapperClass?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            try {
                                key?.let { k ->
                                    k.key?.let { value ->
                                        val bindingData = it.get(key = value, clazz = f.type, cmi = mapper)
                                        if(bindingData != null) {
                                            f.set(item, bindingData)
                                        }
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${f.name}")
                                if(key?.isMandatory == true) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }

                        result.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while(it.moveToNext())
            }
        }

        return ApiResult.SUCCESS(result, CommonCode)
    }

    /**
     * Appends timeRange as a decimal path segment. For example, 3600000 queries the time range URI
     * followed by "/3600000", and -5 gives "/-5", since the value is not checked.
     */
    override fun getPreferredMusicGenresForTimeRange(timeRange: Long): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        // Only the URI differs from the base query; the parsing and result rules below are the
        // same.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            Uri.withAppendedPath(
                PreferredMusicGenres.MUSICGENRES_TIME_RANGE_URI,
                timeRange.toString()
            ),
            null, null, null, null
        )
        val logger = GeneralQuery.logger()
        val result = mutableListOf<PreferredMusicGenre>()
        val fields = PreferredMusicGenre::class.java.declaredFields

        val instance = PreferredMusicGenre::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val item = instance.newInstance()

                        // Fill every @ContractKey field from the cursor column of that key
                        fields.forEach { f ->
                            f.isAccessible = true
                            val key = f.getAnnotation(ContractKey::class.java)
                            val mapperClass = f.getAnnotation(ContractMapper::class.java)?.value
                            val mapper = mapperClass?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            try {
                                key?.let { k ->
                                    k.key?.let { value ->
                                        val bindingData = it.get(key = value, clazz = f.type, cmi = mapper)
                                        if(bindingData != null) {
                                            f.set(item, bindingData)
                                        }
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${f.name}")
                                if(key?.isMandatory == true) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }

                        result.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while(it.moveToNext())
            }
        }

        return ApiResult.SUCCESS(result, CommonCode)
    }

    /**
     * Appends the string from tpoContext.toString() as the last path segment. Uri.withAppendedPath
     * encodes that segment, so the provider sees whatever that toString yields.
     */
    override fun getPreferredMusicGenresForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        // The cursor handling below matches the other queries: null or unavailable gives an empty
        // SUCCESS, and a parse failure gives ERROR.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            Uri.withAppendedPath(
                PreferredMusicGenres.MUSICGENRES_TPO_CONTEXT_URI,
                tpoContext.toString()
            ),
            null, null, null, null
        )
        val logger = GeneralQuery.logger()
        val result = mutableListOf<PreferredMusicGenre>()
        val fields = PreferredMusicGenre::class.java.declaredFields

        val instance = PreferredMusicGenre::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val item = instance.newInstance()

                        // Fill every @ContractKey field from the cursor column of that key
                        fields.forEach { f ->
                            f.isAccessible = true
                            val key = f.getAnnotation(ContractKey::class.java)
                            val mapperClass = f.getAnnotation(ContractMapper::class.java)?.value
                            val mapper = mapperClass?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            try {
                                key?.let { k ->
                                    k.key?.let { value ->
                                        val bindingData = it.get(key = value, clazz = f.type, cmi = mapper)
                                        if(bindingData != null) {
                                            f.set(item, bindingData)
                                        }
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${f.name}")
                                if(key?.isMandatory == true) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }

                        result.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while(it.moveToNext())
            }
        }

        return ApiResult.SUCCESS(result, CommonCode)
    }

    /**
     * Registers a receiver that runs onReceived when the genre data on the provider changes.
     * SUCCESS is always returned, but an exception from registerReceiver goes to the caller.
     */
    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        val intentFilter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
        intentFilter.addDataScheme(ContentResolver.SCHEME_CONTENT)
        // The null port means the filter matches this authority on any port.
        intentFilter.addDataAuthority("com.samsung.android.rubin.persona.preferredmusic", null)
        // In PATTERN_SIMPLE_GLOB, "." matches any character and "*" repeats it, so any path
        // starting with "/musicgenres" matches. That covers changes to all four URIs and to the id
        // lookup.
        intentFilter.addDataPath("/musicgenres.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        // Calls the lazily resolved provider to get a Context. The provider itself is resolved
        // once, under a lock, on the first registerListener call.
        ctx().registerReceiver(receiver, intentFilter)

        // The receiver is not kept here, so the caller owns it and must unregister it with a
        // Context.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }

    /**
     * Appends id to the base URI, so 42 queries the base URI followed by "/42". The result is
     * still a list, empty when nothing matches.
     */
    override fun getPreferredMusicGenres(id: Long): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        // The parsing below repeats the base query exactly, so a mandatory-field failure on any
        // matched row returns ERROR.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            Uri.withAppendedPath(PreferredMusicGenres.MUSICGENRES_URI, id.toString()),
            null, null, null, null
        )
        val logger = GeneralQuery.logger()
        val result = mutableListOf<PreferredMusicGenre>()

        val fields = PreferredMusicGenre::class.java.declaredFields

        val instance = PreferredMusicGenre::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val item = instance.newInstance()

                        // Fill every @ContractKey field from the cursor column of that key
                        fields.forEach { f ->
                            f.isAccessible = true

                            val key = f.getAnnotation(ContractKey::class.java)
                            val mapperClass = f.getAnnotation(ContractMapper::class.java)?.value
                            val mapper = mapperClass?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            try {
                                key?.let { k ->
                                    k.key?.let { value ->
                                        val bindingData = it.get(key = value, clazz = f.type, cmi = mapper)
                                        if(bindingData != null) {
                                            f.set(item, bindingData)
                                        }
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${f.name}")
                                if(key?.isMandatory == true) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }

                        result.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while(it.moveToNext())
            }
        }

        return ApiResult.SUCCESS(result, CommonCode)
    }
}
