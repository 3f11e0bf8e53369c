package com.samsung.android.rubin.sdk.module.inferenceengine.sleep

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
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepPattern
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepTime
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepTimeStats
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.WakeTime
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeppattern.SleepPatternModule
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeppattern.sleepPatternModules
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeptime.SleepTimeModule
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeptime.sleepTimeModules
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.waketime.WakeTimeModule
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.waketime.wakeTimeModules
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

/**
 * This class provide the abilities to get the sleep time prediction.
 *
 * You can get the "Sleep Time" that calculated by the Runestone engine
 * You can get the "Wake Time" that calculated by the Runestone engine
 * You can get the "Sleep pattern" that calculated by the Runestone engine
 *
 * @see [getSleepTimes]
 * @see [getWakeTimes]
 * @see [getSleepPatterns]
 * @see [getSleepTimeStats]
 * @see [registerSleepTimeReceiver]
 * @see [registerWakeTimeReceiver]
 */
public class RunestoneSleepApi(ctx: Context) : SupportedRunestoneApi {

    init {
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext as Any
    }

    private val injectContext: () -> Context by lazy<() -> Context>(LazyThreadSafetyMode.SYNCHRONIZED) {
        RunestoneSleepApiSpecialInlinedInjectClosure()
    }

    private val sleepTimeModule: SleepTimeModule?
    private val wakeTimeModule: WakeTimeModule?
    private val sleepPatternModule: SleepPatternModule?

    override val modules: List<Any?> by lazy {
        listOf<UsingUri?>(sleepTimeModule, wakeTimeModule, sleepPatternModule)
    }

    init {
        // Instantiates the newest module class whose Runestone version does not exceed the installed app version
        fun constructModule(moduleList: List<Class<*>>): Any? {
            val appVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
            return moduleList.map {
                RunestoneModule(
                    clazz = it,
                    version = it.getRunestoneVersion() ?: UNKNOWN_VERSION
                )
            }.filter { it.version <= appVersion }
                .maxByOrNull { it.version }
                ?.clazz
                ?.constructors
                ?.firstOrNull()
                ?.newInstance()
        }

        sleepTimeModule = constructModule(sleepTimeModules) as? SleepTimeModule
        wakeTimeModule = constructModule(wakeTimeModules) as? WakeTimeModule
        sleepPatternModule = constructModule(sleepPatternModules) as? SleepPatternModule
    }

    /**
     * Get the inferred Sleep times.
     *
     * @return
     * - [CommonCode.resultNotSupportedRunestoneVersion], if the Runestone application version is not supporting this API
     * - [CommonCode.resultNotAllowedPackage], if the request package is not allowed application
     * - [CommonCode.resultNotDefinedError], if error occur while process request
     */
    public fun getSleepTimes(): ApiResult<List<SleepTime>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            sleepTimeModule?.let { module ->
                val calledStack = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (calledStack != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(calledStack)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                module.getSleepTimes()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (av: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e(
                "Api result not available, ${av.message}"
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e(
                "Error occurred while using api"
            )
            GeneralPreferenceResultCode.logger.e(
                e.stackTraceToString()
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Get the inferred Wake times.
     *
     * @return
     * - [CommonCode.resultNotSupportedRunestoneVersion], if the Runestone application version is not supporting this API
     * - [CommonCode.resultNotAllowedPackage], if the application is not allowed
     * - [CommonCode.resultNotDefinedError], if error occur while process request
     */
    public fun getWakeTimes(): ApiResult<List<WakeTime>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            wakeTimeModule?.let { module ->
                val calledStack = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (calledStack != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(calledStack)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                module.getWakeTimes()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (av: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e(
                "Api result not available, ${av.message}"
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e(
                "Error occurred while using api"
            )
            GeneralPreferenceResultCode.logger.e(
                e.stackTraceToString()
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Get the inferred Sleep patterns.
     *
     * @return
     * - [CommonCode.resultNotSupportedRunestoneVersion], if the Runestone application version is not supporting this API
     * - [CommonCode.resultNotAllowedPackage], if the the application is not allowed
     * - [CommonCode.resultNotDefinedError], if error occur while process request
     */
    public fun getSleepPatterns(): ApiResult<List<SleepPattern>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            sleepPatternModule?.let { module ->
                val calledStack = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (calledStack != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(calledStack)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                module.getSleepPatterns()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (av: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e(
                "Api result not available, ${av.message}"
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e(
                "Error occurred while using api"
            )
            GeneralPreferenceResultCode.logger.e(
                e.stackTraceToString()
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Get the inferred Sleep time stats.
     *
     * @return
     * - [CommonCode.resultNotSupportedRunestoneVersion], if the Runestone application version is not supporting this API
     * - [CommonCode.resultNotAllowedPackage], if the the application is not allowed
     * - [CommonCode.resultNotDefinedError], if error occur while process request
     */
    public fun getSleepTimeStats(): ApiResult<List<SleepTimeStats>, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            sleepPatternModule?.let { module ->
                val calledStack = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (calledStack != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(calledStack)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                module.getSleepTimeStats()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (av: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e(
                "Api result not available, ${av.message}"
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e(
                "Error occurred while using api"
            )
            GeneralPreferenceResultCode.logger.e(
                e.stackTraceToString()
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Registers a receiver for the current sleep time.
     *
     * @param onReceivedListener To be notified of any changes to an api result. See [OnRunestoneEventReceiver]
     *
     * @return
     * - [CommonCode.resultNotSupportedRunestoneVersion], if the Runestone application version is not supporting this API
     * - [CommonCode.resultNotAllowedPackage], if the the application is not allowed
     * - [CommonCode.resultNotDefinedError], if error occur while process request
     */
    public fun registerSleepTimeReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = sleepTimeModule?.let { module ->
                val calledStack = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (calledStack != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(calledStack)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                module.registerListener(
                    RunestoneSleepApiRegisterSleepTimeReceiverClosure1x1(onReceivedListener)
                )
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            result
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (av: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e(
                "Api result not available, ${av.message}"
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e(
                "Error occurred while using api"
            )
            GeneralPreferenceResultCode.logger.e(
                e.stackTraceToString()
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Registers a receiver for the current wake time.
     *
     * @param onReceivedListener To be notified of any changes to an api result. See [OnRunestoneEventReceiver]
     *
     * @return
     * - [CommonCode.resultNotSupportedRunestoneVersion], if the Runestone application version is not supporting this API
     * - [CommonCode.resultNotAllowedPackage], if the the application is not allowed
     * - [CommonCode.resultNotDefinedError], if error occur while process request
     */
    public fun registerWakeTimeReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        return try {
            val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
            val result = wakeTimeModule?.let { module ->
                val calledStack = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (calledStack != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(calledStack)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $calledMethod")
                }
                module.registerListener(
                    RunestoneSleepApiRegisterWakeTimeReceiverClosure1x1(onReceivedListener)
                )
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
            result
        } catch (se: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (av: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e(
                "Api result not available, ${av.message}"
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            GeneralPreferenceResultCode.logger.e(
                "Error occurred while using api"
            )
            GeneralPreferenceResultCode.logger.e(
                e.stackTraceToString()
            )
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }
}
