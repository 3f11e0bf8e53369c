/*
 * Exposes cooking-event queries and a cooking-event broadcast subscription. At construction it
 * picks the newest cooking module whose version does not exceed the installed Runestone app
 * version, then forwards calls to that module. The init block stores the application context in
 * the shared service-locator map before the module is chosen, because the version lookup reads the
 * context back from that map. Each public method logs the calling API method, delegates to the
 * module, and returns ApiResult.ERROR codes instead of letting exceptions escape.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.cooking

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
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.cookingtime.CookingEventModule
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.cookingtime.cookingEventModules
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.model.CookingEvent

class RunestoneCookingApi constructor(ctx: Context) : SupportedRunestoneApi {
    /**
     * Reads the context from the service-locator map on every call. Any failure, including a
     * missing entry or one that is not a Context, is rethrown as NotRegisteredException.
     */
    private val injectContext: () -> Context = {
        try {
            RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }

    /**
     * This block must stay above the cookingEventModule initializer. Kotlin runs initializers in
     * declaration order, and that initializer calls injectContext, which needs this entry to be
     * present.
     */
    init {
        // Injecting context
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
    }

    /**
     * Modules with no version are treated as UNKNOWN_VERSION. For example, with modules at
     * versions A < B < C and an installed app version between B and C, C is filtered out and B's
     * first constructor is called with no arguments. The result is null if no module qualifies,
     * the class has no constructors, or the instance is not a CookingEventModule.
     */
    private val cookingEventModule: CookingEventModule? = run {
        val runestoneVersion = RunestoneVersion(injectContext()).appVersion
        val curAppVersion = AppVersion(runestoneVersion)
        cookingEventModules.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }.filter { it.version <= curAppVersion }
            .maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance() as? CookingEventModule
    }
    /**
     * Always holds exactly one element, which is null when no module was selected.
     */
    override val modules: List<Any?> by lazy {
        listOf(cookingEventModule)
    }

    // Logs the Api method found on the call stack that used the module
    @Suppress("NOTHING_TO_INLINE")
    private inline fun logCalledModule(module: CookingEventModule) {
        // Finds the first stack frame whose text contains ".Runestone", then other characters,
        // then "Api.". Nothing is logged if no frame matches.
        val caller = Thread.currentThread().stackTrace.map { it.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
        if (caller != null) {
            // Captures the text after the matched class as the method name, provided its first
            // character is neither 'k' nor 't'.
            val method = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
            GeneralPreferenceResultCode.logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $method")
        }
    }

    /**
     * A null module yields resultNotSupportedRunestoneVersion and a SecurityException yields
     * resultNotAllowedPackage. ApiResultNotAvailableException or any other exception is logged and
     * yields resultNotDefinedError. The other two public methods use the same mapping.
     */
    fun getCookingEvents(): ApiResult<List<CookingEvent>, CommonCode> = cookingEventModule.let {
        try {
            it?.let { module ->
                logCalledModule(module)
                module.getCookingEvents()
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
     * Passes the module a lambda that calls the caller's listener. On success, the
     * BroadcastReceiver in the result is whatever the module's registerListener returns.
     */
    fun registerCookingEventReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> = cookingEventModule.let {
        try {
            it?.let { module ->
                logCalledModule(module)
                module.registerListener {
                    onReceivedListener.onReceived()
                }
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
     * Hands start and end to the module unchanged, without checking their order here.
     */
    fun getCookingEvents(start: Long, end: Long): ApiResult<List<CookingEvent>, CommonCode> = cookingEventModule.let {
        try {
            it?.let { module ->
                logCalledModule(module)
                module.getCookingEvents(start, end)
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
}
