/*
 * Exposes trip-inference queries and trip event receiver registration, each delegating to one
 * TripEventModule chosen at construction. The constructor stores the application context in
 * RunestoneSdkSL.moduleMap, reads the installed app version through it, and instantiates the
 * newest module class whose declared version does not exceed that version. Every public method
 * takes the same path: a null module yields resultNotSupportedRunestoneVersion, otherwise it logs
 * the calling method and forwards the call, turning exceptions into CommonCode errors instead of
 * throwing.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.trip

import android.content.BroadcastReceiver
import android.content.Context
import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.event.TripEventModule
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.event.tripEventModules
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.model.TripEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.trip.model.TripLocation
import com.samsung.android.rubin.sdk.util.preconditionLogger

class RunestoneTripApi(ctx: Context) : SupportedRunestoneApi {
    /**
     * Lazily built lambda that reads the Context from RunestoneSdkSL.moduleMap each time it is
     * invoked; a missing entry or failed cast surfaces as NotRegisteredException, with an empty
     * message when the cause has none.
     */
    private val injectContext: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * Null when no module class qualifies for the installed version, in which case every public
     * method answers resultNotSupportedRunestoneVersion.
     */
    private val tripEventModule: TripEventModule?
    init {
        // Must run before injectContext() on the next line, because that lambda reads this map
        // entry.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
        val version = RunestoneVersion(injectContext()).appVersion
        // Each module class is paired with its declared version, or UNKNOWN_VERSION when it has
        // none, and classes newer than the installed version are dropped; the highest remaining
        // one is built through its first constructor with no arguments. For example, with
        // candidates at versions 2 and 4 and an installed version of 3, only the version-2 class
        // is instantiated. An instance that is not a TripEventModule becomes null through the safe
        // cast.
        tripEventModule = tripEventModules.map { RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { it.version <= AppVersion(version) }
            .maxByOrNull { it.version }
            ?.clazz
            ?.constructors
            ?.firstOrNull()
            ?.newInstance() as? TripEventModule
    }

    /**
     * Logs which API method called the module. Inlined so that the first matching
     * stack frame is the calling API method itself.
     */
    private inline fun logCalledModule(module: Any) {
        // Takes the first frame whose text contains .Runestone…Api.; if no frame matches, the
        // function returns without logging.
        val caller = Thread.currentThread().stackTrace
            .map { it.toString() }
            .firstOrNull { Regex("\\.Runestone.+Api\\.").containsMatchIn(it) }
            ?: return
        // The capture may not start with k or t, so the greedy match backs off past a trailing
        // file name such as RunestoneTripApi.kt and captures the method part instead, e.g.
        // getTripEvents followed by its file-and-line suffix.
        val method = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
        preconditionLogger.i("[1.3.35]Called module : ${module::class.simpleName} -> $method")
    }

    /**
     * See [TripEventModule.getLastTripEvent]
     */
    fun getLastTripEvent(): ApiResult<TripEvent?, CommonCode> {
        return try {
            (tripEventModule)?.let {
                logCalledModule(it)
                // return@ leaves the whole method with the module's own ApiResult, so the error
                // below is reached only when the module is null.
                return@getLastTripEvent it.getLastTripEvent()
            }

            ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // SecurityException is reported as resultNotAllowedPackage;
            // ApiResultNotAvailableException and any other Exception both become
            // resultNotDefinedError and differ only in what they log.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            // The full stack trace is logged as a string so that unexpected failures stay
            // traceable even though the caller only receives a generic code.
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * See [TripEventModule.getTripEvents]
     */
    fun getTripEvents(timestamp: Long): ApiResult<List<TripEvent>, CommonCode> {
        return try {
            (tripEventModule)?.let {
                logCalledModule(it)
                // Same dispatch and error handling as getLastTripEvent; the timestamp is forwarded
                // unchanged.
                return@getTripEvents it.getTripEvents(timestamp)
            }

            ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * See [TripEventModule.getTripLocations]
     */
    fun getTripLocations(timestamp: Long): ApiResult<List<TripLocation>, CommonCode> {
        return try {
            (tripEventModule)?.let {
                logCalledModule(it)
                return@getTripLocations it.getTripLocations(timestamp)
            }

            ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * See [TripEventModule.registerListener]
     */
    fun registerTripEventReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        return try {
            (tripEventModule)?.let {
                logCalledModule(it)
                // Wraps the caller's OnRunestoneEventReceiver in a lambda that calls onReceived()
                // and returns whatever result the module's registerListener produces.
                return@registerTripEventReceiver it.registerListener { onReceivedListener.onReceived() }
            }

            ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * See [TripEventModule.getTripEvents]
     */
    fun getTripEvents(): ApiResult<List<TripEvent>, CommonCode> {
        return try {
            (tripEventModule)?.let {
                logCalledModule(it)
                // Overload without a timestamp that delegates to the module's no-argument
                // getTripEvents.
                return@getTripEvents it.getTripEvents()
            }

            ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Computed once on first access; the list always holds exactly one entry, which is null when
     * no module was chosen.
     */
    override val modules by lazy {
        listOf(tripEventModule)
    }
}
