/*
 * Exposes preferred-music, artist and genre queries, plus change-listener registration, through
 * one facade. At construction it picks one backing module for each of the three areas. It first
 * stores the application Context in RunestoneSdkSL.moduleMap. Then each module property compares
 * the declared version of every candidate class with the installed app version, and reflectively
 * creates the newest candidate that is not newer than the app. Each public method reads one of
 * those three fixed properties, logs which module served which method, delegates to it, and turns
 * a missing module or a thrown Exception into ApiResult.ERROR with a CommonCode.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.BroadcastReceiver
import android.content.Context

import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusic
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicArtist
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredMusicGenre
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.PreferredMusicArtistsModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.PreferredMusicGenreModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.PreferredMusicModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.getPreferredMusicArtistsModules
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.getPreferredMusicGenreModules
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music.getPreferredMusicModules
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

/**
 * All module selection runs eagerly in the constructor, so the version lookup and reflection cost
 * is paid when the object is built, not on first call. An exception raised during selection is not
 * caught anywhere in this class, so it escapes the constructor.
 */
class RunestonePreferredMusicApi(
    ctx: Context
) : SupportedRunestoneApi {
    init {
        // Kotlin runs this block before the property initializers declared after it, so the
        // Context is already in moduleMap when the modules are chosen below. Storing
        // applicationContext instead of ctx means the shared map holds the application-level
        // context even when ctx is an Activity or Service.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
    }

    /**
     * The lazy delegate builds the function value once, under synchronization. Each of the three
     * module initializers below invokes it to get the Context handed to RunestoneVersion.
     */
    private val injectContext: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RunestonePreferredMusicApiSpecialInlinedInjectClosure
    )

    /**
     * Chooses the music module. Suppose the candidates declare versions v1 < v2 < v3 and the
     * installed version lies between v2 and v3. The filter keeps v1 and v2, maxWithOrNull picks
     * v2, and the first constructor of v2's class is invoked with no arguments. The result is null
     * when there are no candidates, no candidate is old enough, the class has no constructors, or
     * the instance is not a PreferredMusicModule.
     */
    private val preferredMusicModule = run {
        // The installed version is read again in each of the three initializers rather than shared
        // between them.
        val version = AppVersion(RunestoneVersion(injectContext()).appVersion)
        getPreferredMusicModules().map {
            // A class whose getRunestoneVersion() returns null is paired with UNKNOWN_VERSION, so
            // it still enters the comparison wherever AppVersion's ordering places that value.
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }.filter {
            // A candidate whose version equals the installed version passes this filter, because
            // the test is <= through AppVersion's compareTo.
            return@filter it.version <= version
        }.maxWithOrNull { lhs, rhs ->
            lhs.version.compareTo(rhs.version)
        }?.clazz?.constructors?.firstOrNull()?.newInstance() as? PreferredMusicModule
    }

    /**
     * Uses the same selection steps over getPreferredMusicArtistsModules(), cast to
     * PreferredMusicArtistsModule. Every artist method and registerPreferredMusicArtistsReceiver
     * read this property.
     */
    private val preferredMusicArtistsModule = run {
        val version = AppVersion(RunestoneVersion(injectContext()).appVersion)
        getPreferredMusicArtistsModules().map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }.filter {
            // If two candidates share the highest allowed version, maxWithOrNull keeps the one
            // that appears first in the list, so the order returned by the getter settles ties.
            return@filter it.version <= version
        }.maxWithOrNull { lhs, rhs ->
            lhs.version.compareTo(rhs.version)
        }?.clazz?.constructors?.firstOrNull()?.newInstance() as? PreferredMusicArtistsModule
    }

    /**
     * Uses the same selection steps over getPreferredMusicGenreModules(). Every genre method and
     * registerPreferredGenresArtistsReceiver read this property.
     */
    private val preferredMusicGenreModule = run {
        val version = AppVersion(RunestoneVersion(injectContext()).appVersion)
        getPreferredMusicGenreModules().map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }.filter {
            // If the installed version is older than every candidate, nothing survives this filter
            // and the property becomes null. Every genre method then returns
            // resultNotSupportedRunestoneVersion.
            return@filter it.version <= version
        }.maxWithOrNull { lhs, rhs ->
            lhs.version.compareTo(rhs.version)
        }?.clazz?.constructors?.firstOrNull()?.newInstance() as? PreferredMusicGenreModule
    }

    /**
     * Lists the chosen modules in music, artists, genre order for SupportedRunestoneApi. An entry
     * is null where no module was chosen. The three properties are already set by the constructor,
     * so this lazy only assembles the list.
     */
    override val modules by lazy {
        listOf(
            preferredMusicModule,
            preferredMusicArtistsModule,
            preferredMusicGenreModule
        )
    }

    // Logs the module and the calling API method; inline so that the calling API method
    // is the first stack frame matching the pattern.
    @Suppress("NOTHING_TO_INLINE")
    private inline fun logCalledModule(module: Any) {
        // Walks the current thread's frames from the top and keeps the first one whose text
        // contains ".Runestone", then any characters, then "Api.", which is a frame inside a
        // Runestone…Api class.
        val stack = Thread.currentThread().stackTrace.map { it.toString() }.firstOrNull {
            // A new Regex is built for every frame examined until a match is found.
            Regex("\\.Runestone.+Api\\.").containsMatchIn(it)
        }
        // When no frame matches, nothing is logged and the caller continues as normal.
        if (stack != null) {
            // Group 1 is the text after the matched class name and its dot, starting at a
            // character that is not 'k' or 't'. If find returns nothing, method is null and the
            // message shows "null".
            val method = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
            // module::class.simpleName is the runtime class of the chosen module, so the message
            // shows which implementation served the call rather than the interface type.
            i(
                HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
                "[1.3.35]Called module : ${module::class.simpleName} -> $method"
            )
        }
    }

    /**
     * Reads preferredMusicModule once. A null module, or a null result from it, becomes
     * resultNotSupportedRunestoneVersion. SecurityException maps to resultNotAllowedPackage.
     * ApiResultNotAvailableException and any other Exception map to resultNotDefinedError after
     * logging. Catch clauses are tried in order, so the two specific ones must stay above the
     * general Exception clause. Throwables that are not Exceptions still propagate.
     */
    fun getPreferredMusic(): ApiResult<List<PreferredMusic>, CommonCode> {
        val module = preferredMusicModule
        return try {
            // The logging runs inside try, so an Exception thrown while reading the stack trace is
            // also reported as resultNotDefinedError.
            if (module != null) logCalledModule(module)
            module?.getPreferredMusic()
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // This is the only failure branch that records nothing in the log.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            // Only the exception message is recorded here; the stack trace is not.
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            // The general branch records two entries: a fixed line, then the whole stack trace
            // rendered as text.
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Artist counterpart of getPreferredMusic with the same mapping from nulls and exceptions to
     * CommonCode values. It is served by preferredMusicArtistsModule.
     */
    fun getPreferredMusicArtists(): ApiResult<List<PreferredMusicArtist>, CommonCode> {
        val module = preferredMusicArtistsModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicArtists()
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * The call takes no argument and simply forwards to the artist module. A module of an older
     * version that was chosen above still answers here if its class provides this method.
     */
    fun getPreferredMusicArtistsForAllConditions(): ApiResult<List<PreferredMusicArtist>, CommonCode> {
        val module = preferredMusicArtistsModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicArtistsForAllConditions()
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * timeRange is passed through unchecked, so zero, negative or very large values are left for
     * the module to accept or reject.
     */
    fun getPreferredMusicArtistsForTimeRange(timeRange: Long): ApiResult<List<PreferredMusicArtist>, CommonCode> {
        val module = preferredMusicArtistsModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicArtistsForTimeRange(timeRange)
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // A SecurityException thrown by the module for this time-range query ends up here.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * tpoContext is forwarded unchanged. Its non-null parameter type means null cannot reach the
     * module through this method.
     */
    fun getPreferredMusicArtistsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicArtist>, CommonCode> {
        val module = preferredMusicArtistsModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicArtistsForTpoContext(tpoContext)
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Mirrors getPreferredMusicArtistsForAllConditions but goes through preferredMusicModule, so
     * it can succeed while the artist methods report resultNotSupportedRunestoneVersion, or the
     * other way round.
     */
    fun getPreferredMusicForAllConditions(): ApiResult<List<PreferredMusic>, CommonCode> {
        val module = preferredMusicModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicForAllConditions()
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Same time-range forwarding as the artist variant, with results typed as PreferredMusic.
     */
    fun getPreferredMusicForTimeRange(timeRange: Long): ApiResult<List<PreferredMusic>, CommonCode> {
        val module = preferredMusicModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicForTimeRange(timeRange)
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Forwards tpoContext to the music module; the error handling matches every other method in
     * this class.
     */
    fun getPreferredMusicForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusic>, CommonCode> {
        val module = preferredMusicModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicForTpoContext(tpoContext)
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Reads preferredMusicGenreModule, the property that the receiver registration for genres and
     * artists also uses.
     */
    fun getPreferredMusicGenres(): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        val module = preferredMusicGenreModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicGenres()
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Genre counterpart of the all-conditions queries, using the same ordered catch clauses.
     */
    fun getPreferredMusicGenresForAllConditions(): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        val module = preferredMusicGenreModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicGenresForAllConditions()
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * timeRange goes to the genre module unchanged; no range check happens before delegation.
     */
    fun getPreferredMusicGenresForTimeRange(timeRange: Long): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        val module = preferredMusicGenreModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicGenresForTimeRange(timeRange)
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Passes tpoContext to the genre module. A null module short-circuits before any module code
     * runs.
     */
    fun getPreferredMusicGenresForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        val module = preferredMusicGenreModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicGenresForTpoContext(tpoContext)
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Registers through the genre module, not the artist module. The listener is wrapped in a
     * closure object passed to registerListener, and the BroadcastReceiver that comes back is
     * returned inside the ApiResult.
     */
    fun registerPreferredGenresArtistsReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        val module = preferredMusicGenreModule
        return try {
            if (module != null) logCalledModule(module)
            module?.registerListener((RunestonePreferredMusicApiRegisterPreferredGenresArtistsReceiverClosure1x1(onReceivedListener)))
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // A SecurityException thrown by registerListener lands here, and no receiver is
            // returned to the caller.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Registers through preferredMusicArtistsModule with its own closure wrapper around the same
     * kind of listener. A null module again yields resultNotSupportedRunestoneVersion.
     */
    fun registerPreferredMusicArtistsReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        val module = preferredMusicArtistsModule
        return try {
            if (module != null) logCalledModule(module)
            module?.registerListener((RunestonePreferredMusicApiRegisterPreferredMusicArtistsReceiverClosure1x1(onReceivedListener)))
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Registers through preferredMusicModule. The resulting receiver comes from whichever music
     * module version was chosen at construction.
     */
    fun registerPreferredMusicReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        val module = preferredMusicModule
        return try {
            if (module != null) logCalledModule(module)
            module?.registerListener((RunestonePreferredMusicApiRegisterPreferredMusicReceiverClosure1x1(onReceivedListener)))
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Overload that calls the module's getPreferredMusic(timeRange), a separate module method from
     * getPreferredMusicForTimeRange. Any difference between the two lies inside the module.
     */
    fun getPreferredMusic(timeRange: Long): ApiResult<List<PreferredMusic>, CommonCode> {
        val module = preferredMusicModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusic(timeRange)
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Calls the artist module's getPreferredMusicArtists(timeRange) rather than
     * getPreferredMusicArtistsForTimeRange, with the same error mapping.
     */
    fun getPreferredMusicArtists(timeRange: Long): ApiResult<List<PreferredMusicArtist>, CommonCode> {
        val module = preferredMusicArtistsModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicArtists(timeRange)
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Calls the genre module's getPreferredMusicGenres(timeRange) rather than
     * getPreferredMusicGenresForTimeRange. A missing genre module gives
     * resultNotSupportedRunestoneVersion, as in every other method here.
     */
    fun getPreferredMusicGenres(timeRange: Long): ApiResult<List<PreferredMusicGenre>, CommonCode> {
        val module = preferredMusicGenreModule
        return try {
            if (module != null) logCalledModule(module)
            module?.getPreferredMusicGenres(timeRange)
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }
}
