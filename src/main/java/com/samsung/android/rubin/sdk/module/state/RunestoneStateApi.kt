/*
 * Serves Runestone state queries and state-listener registration as ApiResult values, sending each
 * call to an implementation chosen by version. The constructor stores the application context in
 * RunestoneSdkSL.moduleMap. On first use, the lazy runestoneStateModule and stateObserver read
 * that context back through injectCtx. Each one picks the newest class whose declared Runestone
 * version does not exceed the installed app version, and creates it by reflection. Query methods
 * pass the call to that module and turn a missing module or a thrown exception into an ERROR code;
 * the observer methods pass the call on without catching.
 */
package com.samsung.android.rubin.sdk.module.state

import android.content.Context

import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.result.notSupportedError
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.state.model.RunestoneAdditionalState
import com.samsung.android.rubin.sdk.module.state.model.RunestoneOperationMode
import com.samsung.android.rubin.sdk.module.state.model.RunestoneState
import com.samsung.android.rubin.sdk.module.state.observer.StateListener
import com.samsung.android.rubin.sdk.module.state.observer.StateObserver
import com.samsung.android.rubin.sdk.module.state.observer.stateObserverModules
import com.samsung.android.rubin.sdk.module.state.provider.RunestoneStateModule
import com.samsung.android.rubin.sdk.module.state.provider.runestoneStateModules
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

class RunestoneStateApi(ctx: Context) {
    fun getRunestoneState(): ApiResult<RunestoneState, CommonCode> {
        // The module is resolved outside the try, so on the first call any failure inside the lazy
        // lookup reaches the caller instead of becoming an ApiResult.
        val module = runestoneStateModule
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            module?.let { stateModule ->
                // Logs which module serves the call and the public API method that was called
                val caller = Thread.currentThread().stackTrace
                    .map { element -> element.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    // For a frame such as
                    // "x.RunestoneStateApi.getRunestoneState(RunestoneStateApi.kt:43)", the greedy
                    // match first stops at the file name's "Api.kt". [^kt] rejects that 'k' and
                    // backtracks to the earlier "Api.", capturing
                    // "getRunestoneState(RunestoneStateApi.kt:43)".
                    val apiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${stateModule::class.simpleName} -> $apiName")
                }
                stateModule.getRunestoneState()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // SecurityException is an Exception subclass, so it must be caught before the general
            // catch or it would never get its own code.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            // This case and the general catch return the same code and differ only in what they
            // log.
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    internal fun getRunestoneAdditionalState(): ApiResult<RunestoneAdditionalState, CommonCode> {
        // Uses the same lookup, logging and error mapping as getRunestoneState; only the call
        // passed to the module differs.
        val module = runestoneStateModule
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            module?.let { stateModule ->
                // Logs which module serves the call and the public API method that was called
                val caller = Thread.currentThread().stackTrace
                    .map { element -> element.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val apiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${stateModule::class.simpleName} -> $apiName")
                }
                stateModule.getAdditionalRunestoneState()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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

    fun getRunestoneOperationMode(): ApiResult<RunestoneOperationMode, CommonCode> {
        // A null module gives resultNotSupportedRunestoneVersion, not an operation-mode value.
        val module = runestoneStateModule
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            module?.let { stateModule ->
                // Logs which module serves the call and the public API method that was called
                val caller = Thread.currentThread().stackTrace
                    .map { element -> element.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val apiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${stateModule::class.simpleName} -> $apiName")
                }
                stateModule.getRunestoneOperationMode()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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

    fun isRunestoneAvailable(): ApiResult<Boolean, CommonCode> {
        // Even availability is wrapped, so with no supported module the caller gets an ERROR
        // rather than a false value.
        val module = runestoneStateModule
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            module?.let { stateModule ->
                // Logs which module serves the call and the public API method that was called
                val caller = Thread.currentThread().stackTrace
                    .map { element -> element.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val apiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${stateModule::class.simpleName} -> $apiName")
                }
                stateModule.isRunestoneAvailable()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * The lazy only holds the lookup object; each injectCtx() call reads the service locator
     * again.
     */
    private val injectCtx: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) { RunestoneStateApiSpecialInlinedInjectClosure1x1 }

    /**
     * Computed once per instance, and a null result is cached too, so an unsupported version stays
     * unsupported for this object.
     */
    private val runestoneStateModule: RunestoneStateModule? by lazy {
        val moduleClasses = runestoneStateModules
        val context = injectCtx()
        // No arguments are passed, so the selected class's first constructor must take none,
        // otherwise newInstance throws.
        val args = arrayOf<Any>()
        val appVersion = AppVersion(RunestoneVersion(context).appVersion)
        // Instantiates the newest module class that the installed Runestone version supports
        val supportedModule = moduleClasses
            .map { clazz -> RunestoneModule(clazz, clazz.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { module -> module.version <= appVersion }
            .maxByOrNull { module -> module.version }
        // as? yields null if the created object is not a RunestoneStateModule, which callers treat
        // like an unsupported version.
        supportedModule?.clazz?.constructors?.firstOrNull()?.newInstance(*args) as? RunestoneStateModule
    }

    init {
        // moduleMap is shared, so every new instance replaces the stored context. The lazies only
        // read it after construction, so this store always happens first.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
    }

    /**
     * There is no try here: exceptions from the observer lookup or from registerListener reach the
     * caller directly.
     */
    fun registerIcsObserver(listener: StateListener): ApiResult<Unit, CommonCode> =
        stateObserver?.registerListener(listener) ?: notSupportedError(CommonCode)

    fun unregisterIcsObserver(listener: StateListener): ApiResult<Unit, CommonCode> =
        stateObserver?.unregisterListener(listener) ?: notSupportedError(CommonCode)

    /**
     * Chosen independently of runestoneStateModule from stateObserverModules and cached
     * separately, so the observer and the state module may come from different versions.
     */
    private val stateObserver: StateObserver? by lazy {
        val moduleClasses = stateObserverModules
        val context = injectCtx()
        val args = arrayOf<Any>()
        val appVersion = AppVersion(RunestoneVersion(context).appVersion)
        // Instantiates the newest observer class that the installed Runestone version supports
        val supportedModule = moduleClasses
            .map { clazz -> RunestoneModule(clazz, clazz.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { module -> module.version <= appVersion }
            .maxByOrNull { module -> module.version }
        supportedModule?.clazz?.constructors?.firstOrNull()?.newInstance(*args) as? StateObserver
    }
}
