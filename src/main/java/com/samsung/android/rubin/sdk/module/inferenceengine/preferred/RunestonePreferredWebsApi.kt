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
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.runestoneVersion
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredWeb
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs.PreferredWebsModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs.preferredWebsModules
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

class RunestonePreferredWebsApi(ctx: Context) : SupportedRunestoneApi {

    init {
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext as Any
    }

    private val injectContext: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RunestonePreferredWebsApiSpecialInlinedInjectClosure
    )

    // Picks the newest module class supported by the installed Runestone version and instantiates it
    private val preferredWebsModule: PreferredWebsModule? = run {
        val moduleClasses = preferredWebsModules
        val context = injectContext()
        val appVersion = AppVersion(RunestoneVersion(context).appVersion)
        moduleClasses
            .map { RunestoneModule(it, it.runestoneVersion ?: UNKNOWN_VERSION) }
            .filter { it.version <= appVersion }
            .maxByOrNull { it.version }
            ?.clazz
            ?.constructors
            ?.firstOrNull()
            ?.newInstance() as? PreferredWebsModule
    }

    override val modules by lazy { listOfNotNull(preferredWebsModule) }

    /**
     * Returns a list of domains preferred by the user.
     *
     * @return Returns a [List] of [PreferredWeb],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun getPreferredDomains(): ApiResult<List<PreferredWeb>, CommonCode>  {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.getPreferredDomains()
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)

        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Returns a list of domains preferred by the user for all conditions.
     *
     * @return Returns a [List] of [PreferredWeb],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun getPreferredDomainsForAllConditions(): ApiResult<List<PreferredWeb>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.getPreferredDomainsForAllConditions()
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Returns a list of domains preferred by the user during a specific time range.
     *
     * @param timeRange A time range you want to check.
     *
     * @return Returns a [List] of [PreferredWeb],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun getPreferredDomainsForTimeRange(
        timeRange: Long
    ): ApiResult<List<PreferredWeb>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.getPreferredDomainsForTimeRange(timeRange)
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Returns a list of domains preferred by the user for the given [TpoContext].
     *
     * @param tpoContext Input tpo context by [TpoContext].
     *
     * @return Returns a [List] of [PreferredWeb],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun getPreferredDomainsForTpoContext(
        tpoContext: TpoContext,
    ): ApiResult<List<PreferredWeb>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.getPreferredDomainsForTpoContext(tpoContext)
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Returns a list of webs preferred by the user.
     *
     * @return Returns a [List] of [PreferredWeb],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun getPreferredWebs(): ApiResult<List<PreferredWeb>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.getPreferredWebs()
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)

        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Returns a list of webs preferred by the user for all conditions.
     *
     * @return Returns a [List] of [PreferredWeb],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun getPreferredWebsForAllConditions(): ApiResult<List<PreferredWeb>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.getPreferredWebsForAllConditions()
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Returns a list of webs preferred by the user for the most visited sites.
     *
     * @return Returns a [List] of [PreferredWeb],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun getPreferredWebsForMostVisit(): ApiResult<List<PreferredWeb>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.getPreferredWebsForMostVisit()
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Returns a list of webs preferred by the user during a specific time range.
     *
     * @param timeRange A time range you want to check.
     *
     * @return Returns a [List] of [PreferredWeb],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun getPreferredWebsForTimeRange(
        timeRange: Long
    ): ApiResult<List<PreferredWeb>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.getPreferredWebsForTimeRange(timeRange)
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Returns a list of webs preferred by the user for the given [TpoContext].
     *
     * @param tpoContext Input tpo context by [TpoContext].
     *
     * @return Returns a [List] of [PreferredWeb],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun getPreferredWebsForTpoContext(
        tpoContext: TpoContext
    ): ApiResult<List<PreferredWeb>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.getPreferredWebsForTpoContext(tpoContext)
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Registers a listener that is notified when [PreferredWeb] is updated.
     *
     * @return Returns the registered [android.content.BroadcastReceiver],
     * or [ApiResult.ERROR] when the module is not available or the call fails.
     */
    fun registerPreferredWebsListener(
        onReceivedListener: OnRunestoneEventReceiver
    ): ApiResult<BroadcastReceiver, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = preferredWebsModule?.let { module ->
                // Logs the Runestone API method found in the current stack trace
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod)
                }
                module.registerListener(RunestonePreferredWebsApiRegisterPreferredWebsListenerClosure1x1(onReceivedListener))
            }

            result ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (napu: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, " + napu.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }
}
