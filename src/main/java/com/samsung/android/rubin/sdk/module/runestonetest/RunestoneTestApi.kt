/*
 * Exposes two test calls that forward to a RunestoneTestModule chosen to match the installed
 * Runestone app version. Construction stores the application context in RunestoneSdkSL.moduleMap.
 * Building the modules list then forces the lazy module selection, which reads that context back
 * through injectCtx, so the registration must come first. Each public call logs its caller, hands
 * the work to the module, and turns a missing module or a thrown exception into an ApiResult.ERROR
 * code.
 */
package com.samsung.android.rubin.sdk.module.runestonetest

import android.content.Context
import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.RunestoneLogger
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

class RunestoneTestApi(
    ctx: Context
) : SupportedRunestoneApi {
    /**
     * The lambda is built once and reads the registered Context on each call. Any failure of the
     * lookup or cast is rethrown as NotRegisteredException with the original message, or an empty
     * message when that is null.
     */
    private val injectCtx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    init {
        // Registers the application context so that modules can look it up
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext as Any
    }

    /**
     * Each candidate class is paired with its getRunestoneVersion value, or UNKNOWN_VERSION when
     * that is null. The code keeps the pairs not above the installed version and builds the
     * highest one through its first constructor with no arguments. If every candidate is above the
     * installed version, the list is empty and the property is null, which the API methods report
     * as resultNotSupportedRunestoneVersion.
     */
    private val runestoneTestModule: RunestoneTestModule? by lazy {
        val appVersion = RunestoneVersion(injectCtx()).appVersion
        val packageVersionInfo = AppVersion(appVersion)

        // Picks the newest module that the installed Runestone version supports
        runestoneTestModules.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }
            .filter { it.version <= packageVersionInfo }
            .maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance() as? RunestoneTestModule
    }

    /**
     * Catch order matters here. SecurityException maps to resultNotAllowedPackage, and
     * ApiResultNotAvailableException logs its message and maps to resultNotDefinedError. Both must
     * come before the general Exception handler, which logs the full stack trace and also returns
     * resultNotDefinedError.
     */
    fun testLogServer(): ApiResult<Unit, CommonCode> {
        val module = runestoneTestModule
        return try {
            // The logger is reached only through this lambda, passed to i inside the let, which
            // runs only when a matching stack frame exists.
            val logger: () -> RunestoneLogger = {
                try {
                    RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
                } catch (e: Exception) {
                    throw NotRegisteredException(e.message ?: "")
                }
            }
            if (module != null) {
                // Logs which public API method called into the module
                Thread.currentThread().stackTrace.map { it.toString() }.firstOrNull { Regex("\\.Runestone.+Api\\.").containsMatchIn(it) }?.let { logger.i("[1.3.35]Called module : ${module::class.simpleName} -> ${Regex("\\.Runestone.+Api\\.([^kt].+)").find(it)?.groupValues?.get(1)}") }
                module.testLogServer()
            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * Same flow and error mapping as testLogServer, but it forwards to the module's
     * testRunestoneServer.
     */
    fun testRunestoneServer(): ApiResult<Unit, CommonCode> {
        val module = runestoneTestModule
        return try {
            val logger: () -> RunestoneLogger = {
                try {
                    RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
                } catch (e: Exception) {
                    throw NotRegisteredException(e.message ?: "")
                }
            }
            if (module != null) {
                // Logs which public API method called into the module
                Thread.currentThread().stackTrace.map { it.toString() }.firstOrNull { Regex("\\.Runestone.+Api\\.").containsMatchIn(it) }?.let { logger.i("[1.3.35]Called module : ${module::class.simpleName} -> ${Regex("\\.Runestone.+Api\\.([^kt].+)").find(it)?.groupValues?.get(1)}") }
                module.testRunestoneServer()
            } else {
                ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * This list is initialized after the init block, so reading runestoneTestModule here runs the
     * version selection during construction, once the context is registered.
     */
    override val modules: List<Any?> = listOf<Any?>(
        runestoneTestModule
    )
}
