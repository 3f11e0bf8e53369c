/*
 * Picks, for commuting patterns and for commuting times, one module implementation that matches
 * the installed app's version, and exposes both through a fixed set of query and
 * receiver-registration calls. The constructor first stores the application context in the shared
 * service-locator map; the second init block then resolves the context, reads the app version and,
 * for each candidate list, instantiates the newest candidate not newer than that version. Every
 * public method checks its chosen module, logs the calling API method, delegates, and turns a
 * missing module, a null result or a thrown exception into an ApiResult.ERROR with a CommonCode.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting

import android.content.BroadcastReceiver
import android.content.Context

import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingpattern.CommutingPatternModule
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingpattern.commutingPatternModules
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingtime.CommutingTimeModule
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingtime.commutingTimeModules
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingPattern
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingTimeEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingTimeStats
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

import kotlin.LazyThreadSafetyMode

@Suppress("unused", "UNCHECKED_CAST")
class RunestoneCommutingApi(ctx: Context): SupportedRunestoneApi {
    init {
        // Init blocks and property initializers run in declaration order, so this block must stay
        // above the second init block, which calls injectContext() while choosing modules.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
    }

    /**
     * SYNCHRONIZED lazy builds the delegate at most once even when several threads reach it first;
     * the stored value is a function, so each injectContext() call invokes that function again.
     */
    private val injectContext: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RunestoneCommutingApiSpecialInlinedInjectClosure
    )
    /**
     * Both module fields are assigned only in the second init block and stay null when no
     * candidate qualifies or the instantiated object is not of the expected type.
     */
    private val commutingPatternModule: CommutingPatternModule?
    private val commutingTimeModule: CommutingTimeModule?
    override val modules: List<Any?> by lazy {
        // Entries may be null when a module could not be chosen; because this is lazy, the list is
        // built on first read, after both fields are set.
        listOf<UsingUri?>(
            commutingPatternModule, commutingTimeModule
        )
    }

    /**
     * Selection example: with candidate versions 1.0, 2.0 and 3.0 and an app version of 2.5, the
     * filter keeps 1.0 and 2.0 and maxByOrNull picks 2.0; an empty list or no qualifying candidate
     * leaves the result null.
     */
    init {
        val patternModules = commutingPatternModules
        var moduleVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
        val bestPatternModule = patternModules.map {
            // Candidates whose version cannot be read are compared as UNKNOWN_VERSION rather than
            // dropped.
            RunestoneModule(it, it.getRunestoneVersion()?: UNKNOWN_VERSION)
        }.filter {
            it.version <= moduleVersion
        }.maxByOrNull { it.version }
        // The first public constructor is called with no arguments; any exception it throws is not
        // caught here and escapes from RunestoneCommutingApi's constructor, while a wrong type
        // only yields null through as?.
        commutingPatternModule = bestPatternModule?.clazz?.constructors?.firstOrNull()?.newInstance() as? CommutingPatternModule

        val timeModules = commutingTimeModules
        // The app version is read again in the same way before the time-module candidates are
        // filtered.
        moduleVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
        val bestTimeModule = timeModules.map {
            RunestoneModule(it, it.getRunestoneVersion()?: UNKNOWN_VERSION)
        }.filter {
            it.version <= moduleVersion
        }.maxByOrNull { it.version }
        commutingTimeModule = bestTimeModule?.clazz?.constructors?.firstOrNull()?.newInstance() as? CommutingTimeModule
    }

    /**
     * Get users CommutingEvent
     */
    fun getCommutingEvents(): ApiResult<List<CommutingEvent>, CommonCode> {
        // Result and error mapping, shared by every public method: a null module or a null
        // delegate result gives resultNotSupportedRunestoneVersion, SecurityException gives
        // resultNotAllowedPackage, and every other exception gives resultNotDefinedError after
        // being logged.
        val module = commutingTimeModule
        return try {
            // Informational call logging goes through this object's i extension, while the catch
            // blocks log errors through GeneralPreferenceResultCode.logger.
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            if (module != null) {
                // Log which Runestone API method on the call stack reached this module
                val caller = Thread.currentThread().stackTrace.map { it.toString() }.firstOrNull { stack ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(stack)
                }
                if (caller != null) {
                    // The capture keeps the text after the last ".Api." whose next character is
                    // not k or t. For the frame
                    // "x.RunestoneCommutingApi.getCommutingEvents(RunestoneCommutingApi.kt:88)",
                    // the greedy match first tries the ".kt" occurrence, is rejected by [^kt],
                    // backtracks, and captures "getCommutingEvents(RunestoneCommutingApi.kt:88)".
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                // let is inline, so this return leaves getCommutingEvents with the module's
                // result; a null result falls through to the unsupported-version error below.
                module.getCommutingEvents()?.let { return it }
            }
            ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            // Only the exception message is logged for this case, not the stack trace.
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            // The stack trace is logged on a separate line after this generic message.
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Get users CommutingPattern
     */
    fun getCommutingPatterns(): ApiResult<List<CommutingPattern>, CommonCode> {
        // Patterns come from the pattern module's commutingPatterns property; the flow otherwise
        // matches getCommutingEvents.
        val module = commutingPatternModule
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            if (module != null) {
                // Log which Runestone API method on the call stack reached this module
                val caller = Thread.currentThread().stackTrace.map { it.toString() }.firstOrNull { stack ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(stack)
                }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                // A null property value falls through to the unsupported-version error.
                module.commutingPatterns?.let { return it }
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
     * Get users commuting time events
     */
    fun getCommutingTimeEvents(): ApiResult<List<CommutingTimeEvent>, CommonCode> {
        // Time events are served by the time module, the same module that getCommutingEvents uses.
        val module = commutingTimeModule
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            if (module != null) {
                // Log which Runestone API method on the call stack reached this module
                val caller = Thread.currentThread().stackTrace.map { it.toString() }.firstOrNull { stack ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(stack)
                }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                module.getCommutingTimeEvents()?.let { return it }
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
     * Get users commuting time stats
     */
    fun getCommutingTimeStats(): ApiResult<List<CommutingTimeStats>, CommonCode> {
        // The stats are read from the pattern module, not the time module, so they depend on which
        // pattern implementation was chosen in the init block.
        val module = commutingPatternModule
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            if (module != null) {
                // Log which Runestone API method on the call stack reached this module
                val caller = Thread.currentThread().stackTrace.map { it.toString() }.firstOrNull { stack ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(stack)
                }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                // A non-null value is returned directly; null falls through to the
                // unsupported-version error.
                module.commutingTimeStats?.let { return it }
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
     * Register a commuting event receiver
     * @param onReceivedListener callback for received commuting events.
     * @return result of api
     */
    fun registerCommutingEventReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        // Registration goes through the time module; the caller's listener is wrapped before being
        // passed in, and on success the result carries a BroadcastReceiver.
        val module = commutingTimeModule
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            if (module != null) {
                // Log which Runestone API method on the call stack reached this module
                val caller = Thread.currentThread().stackTrace.map { it.toString() }.firstOrNull { stack ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(stack)
                }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                // A null result from the module yields resultNotSupportedRunestoneVersion, the
                // same error as a missing module.
                module.registerCommutingEventListener(
                    RunestoneCommutingApiRegisterCommutingEventReceiverClosure1x1(onReceivedListener)
                )?.let { return it }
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
     * Register a commuting time event receiver
     * @param onReceivedListener callback for received commuting time events.
     * @return result of api
     */
    fun registerCommutingTimeEventReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        // Same flow as registerCommutingEventReceiver, but it calls
        // registerCommutingTimeEventListener with its own listener wrapper.
        val module = commutingTimeModule
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            if (module != null) {
                // Log which Runestone API method on the call stack reached this module
                val caller = Thread.currentThread().stackTrace.map { it.toString() }.firstOrNull { stack ->
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(stack)
                }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                // Non-null results return at once through the inline let; null falls through to
                // the unsupported-version error.
                module.registerCommutingTimeEventListener(
                    RunestoneCommutingApiRegisterCommutingTimeEventReceiverClosure1x1(onReceivedListener)
                )?.let { return it }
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
}
