/*
 * Exposes refreshing-event queries and listener registration of the Runestone service through one
 * module object chosen by version. On construction the class stores the application context in
 * RunestoneSdkSL.moduleMap. It then picks the newest RefreshingEventModule class that the
 * installed Runestone app's version allows, and creates an instance of it. Every public method
 * sends its call through runestonePrecondition. That function notes the calling method's name and
 * runs the call on that module, or returns resultNotSupportedRunestoneVersion when no module fits.
 * Exceptions thrown by the module become ApiResult.ERROR codes instead of escaping to the caller.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing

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
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.event.RefreshingEventModule
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.event.refreshingEventModules
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.SpecificRefreshingEvent
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

/**
 * Callers get results only as ApiResult values: a SecurityException becomes
 * resultNotAllowedPackage, and any other exception becomes resultNotDefinedError.
 */
class RunestoneRefreshingEventApi(ctx: Context) : SupportedRunestoneApi {
    init {
        // Kotlin runs initializers in textual order, so this block must stay above the properties
        // below; that way the Context entry is already in moduleMap when refreshingEventModule is
        // computed. Storing applicationContext keeps the map from holding the caller's possibly
        // short-lived context.
        ctx
            .applicationContext
            .let { context ->
                RunestoneSdkSL.moduleMap[Context::class.java] = context as Any
            }
    }

    /**
     * SYNCHRONIZED makes the delegate resolve the closure once, even with concurrent first access;
     * the property holds a function that is invoked to produce the Context.
     */
    private val injectContext: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RunestoneRefreshingEventApiSpecialInlinedInjectClosure
    )

    // Newest module class whose required version the installed Runestone app satisfies
    private val refreshingEventModule: RefreshingEventModule? = run {
        val moduleList = refreshingEventModules
        // The version is read once, at construction, so the chosen module stays fixed for this
        // instance even if the Runestone app is later updated.
        val runestoneVersion = RunestoneVersion(injectContext.invoke())
        val appVersion = AppVersion(runestoneVersion.appVersion)
        // Each class's required version comes from getRunestoneVersion, or UNKNOWN_VERSION if that
        // is absent. Classes above the installed app version are dropped and the highest remaining
        // one wins. For example, classes needing 1.0 and 2.0 with app version 1.5 leave only 1.0.
        // The first constructor is invoked reflectively, and the result is null when no class
        // qualifies.
        moduleList
            .map { RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { it.version <= appVersion }
            .maxByOrNull { it.version }
            ?.clazz
            ?.constructors
            ?.firstOrNull()
            ?.newInstance() as? RefreshingEventModule
    }

    /**
     * Modules this API is mapped to.
     */
    override val modules: List<Any?> by lazy { listOf(refreshingEventModule) }

    /**
     * Gets the refreshing events from the refreshing event module.
     */
    fun getRefreshingEvents(): ApiResult<List<RefreshingEvent>, CommonCode> {
        // ApiResultNotAvailableException is caught before the general Exception branch so its
        // message goes into the log. A null module never reaches these catches, because
        // runestonePrecondition returns an error result for it instead of throwing.
        return try {
            // Inside the lambda the module is the receiver, so getRefreshingEvents() resolves to
            // the module's method, not to this class's method of the same name.
            runestonePrecondition(refreshingEventModule) { getRefreshingEvents() }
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
     * Gets the specific refreshing events from the refreshing event module.
     */
    fun getSpecificRefreshingEvents(): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        return try {
            runestonePrecondition(refreshingEventModule) { getSpecificRefreshingEvents() }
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
     * Gets the specific refreshing events of a category from the refreshing event module.
     *
     * @param category requested specific refreshing category.
     */
    fun getSpecificRefreshingEventsByCategory(
        category: RefreshingCategory
    ): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        return try {
            runestonePrecondition(refreshingEventModule) {
                // The category is forwarded unchanged; this class does no filtering of its own.
                getSpecificRefreshingEventsByCategory(category)
            }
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

    fun registerRefreshingEventListener(
        onReceivedListener: OnRunestoneEventReceiver
    ): ApiResult<BroadcastReceiver, CommonCode> {
        return try {
            runestonePrecondition(refreshingEventModule) {
                // The caller's listener is wrapped in
                // RunestoneRefreshingEventApiRegisterRefreshingEventListenerClosure1x1 before it
                // goes to the module. On success the result carries the BroadcastReceiver that the
                // module returns.
                registerListener(RunestoneRefreshingEventApiRegisterRefreshingEventListenerClosure1x1(onReceivedListener))
            }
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
     * Gets the refreshing events for [value] from the refreshing event module.
     * @param value passed on to the module
     */
    fun getRefreshingEvents(
        value: Long
    ): ApiResult<List<RefreshingEvent>, CommonCode> {
        return try {
            // The value is passed through without any range check, so zero or negative values
            // reach the module as given.
            runestonePrecondition(refreshingEventModule) { getRefreshingEvents(value) }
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
     * Gets the specific refreshing events for [value] from the refreshing event module.
     * @param value passed on to the module
     */
    fun getSpecificRefreshingEvents(
        value: Long
    ): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        return try {
            runestonePrecondition(refreshingEventModule) { getSpecificRefreshingEvents(value) }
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

    // Inline so the calling API method is the frame found in the stack trace
    private inline fun <T> runestonePrecondition(
        module: RefreshingEventModule?,
        block: RefreshingEventModule.() -> ApiResult<T, CommonCode>
    ): ApiResult<T, CommonCode> {
        val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
        // A null module means no class matched the installed version. The elvis branch then
        // returns resultNotSupportedRunestoneVersion without scanning the stack or running the
        // block.
        return module?.let { calledModule ->
            val caller = Thread.currentThread().stackTrace
                .map { element -> element.toString() }
                .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
            // If no stack frame's text contains a ".Runestone…Api." segment, nothing is written
            // and the block still runs.
            if (caller != null) {
                // Greedy matching first tries the last "Api." in the frame text. For a frame like
                // "….RunestoneRefreshingEventApi.getRefreshingEvents(RunestoneRefreshingEventApi.kt…)"
                // that is "Api.kt", which the [^kt] class rejects. The regex then backs off to
                // "Api.g", so group 1 becomes
                // "getRefreshingEvents(RunestoneRefreshingEventApi.kt…)".
                val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                logger.i("[1.3.35]Called module : ${calledModule::class.simpleName} -> $calledMethod")
            }
            // The block's result, success or error, is returned unchanged; exceptions it throws
            // propagate to the public method's catch clauses.
            calledModule.block()
        } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    }
}
