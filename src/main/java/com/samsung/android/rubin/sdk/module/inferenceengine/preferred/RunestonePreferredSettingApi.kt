/*
 * Exposes preferred-setting queries and listener registration by picking one
 * PreferredSettingModule implementation at construction time and forwarding each call to it.
 * Construction stores the application context in the shared RunestoneSdkSL.moduleMap, then
 * compares the installed app version with each candidate module's version to choose and
 * instantiate one module. Every public method runs through the same logging wrapper and turns a
 * missing module or a thrown exception into an ApiResult.ERROR with a CommonCode, so callers get a
 * result object instead of an exception.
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
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredSetting
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting.PreferredSettingModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting.preferredSettingModules
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

class RunestonePreferredSettingApi(ctx: Context) : SupportedRunestoneApi {

    init {
        // Stores the application context rather than ctx itself, keyed by the Context class, in a
        // map shared by every instance, so a later instance overwrites this entry. Kotlin runs
        // init blocks and property initializers in declaration order, so this runs before the
        // module selection below.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
    }

    /**
     * Synchronized lazy holder for a context-supplying function; its first access happens during
     * construction, inside the module selection below.
     */
    private val injectContext: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RunestonePreferredSettingApiSpecialInlinedInjectClosure
    )

    /**
     * Evaluated once per instance; it stays null when no candidate has a version at or below the
     * app version, when the chosen class has no constructor, or when the instance is not a
     * PreferredSettingModule, and every public method then reports
     * resultNotSupportedRunestoneVersion.
     */
    private val preferredSettingModule: PreferredSettingModule? = run {
        val moduleClasses = preferredSettingModules
        val appVersion = AppVersion(RunestoneVersion(injectContext.invoke()).appVersion)
        // A class with no readable version is ranked as UNKNOWN_VERSION. The newest version not
        // above the app's wins, for example candidates at 1.0, 2.0 and 3.0 with app version 2.5
        // select the 2.0 class. Its first constructor is then invoked with no arguments.
        moduleClasses.map { RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { it.version <= appVersion }
            .maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance() as? PreferredSettingModule
    }

    /**
     * Holds exactly one entry, the selected module, which may be null.
     */
    override val modules: List<Any?> by lazy {
        listOf(preferredSettingModule)
    }

    // Logs which Runestone API method reached the module, then runs the block on it
    private inline fun <R> PreferredSettingModule.withCheckRunestonePreconditionGet(
        block: PreferredSettingModule.() -> R
    ): R {
        val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
        // Finds the first stack frame whose text contains a class name starting with Runestone and
        // ending in Api, which identifies the public entry point that led here.
        val caller = Thread.currentThread().stackTrace.map { it.toString() }
            .firstOrNull { Regex("\\.Runestone.+Api\\.").containsMatchIn(it) }
        // With no matching frame, logging is skipped but the block still runs.
        if (caller != null) {
            // The captured group starts at the first character after the class name's dot,
            // provided it is neither k nor t. For the frame text
            // RunestonePreferredSettingApi.getPreferredSetting(X.kt:72) it yields
            // getPreferredSetting(X.kt:72).
            val methodName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
            logger.i("[1.3.35]Called module : " + this::class.simpleName + " -> " + methodName)
        }
        return block()
    }

    /**
     * Get preferred setting.
     *
     * @return PreferredSetting List
     */
    fun getPreferredSetting(): ApiResult<List<PreferredSetting>, CommonCode> {
        // The elvis return fires only when no module was selected. Exceptions from the module are
        // mapped to error codes, and the general Exception catch must stay last so the two
        // narrower catches can still match.
        return try {
            preferredSettingModule?.withCheckRunestonePreconditionGet {
                getPreferredSetting()
            }?: return ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // A SecurityException is returned as resultNotAllowedPackage without logging.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            // Any other exception is logged with its full stack trace and reported as
            // resultNotDefinedError, the same code used for ApiResultNotAvailableException.
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Same flow as the no-argument overload, but passes startTime through unchanged to the module.
     */
    fun getPreferredSetting(startTime:Long): ApiResult<List<PreferredSetting>, CommonCode> {
        return try {
            preferredSettingModule?.withCheckRunestonePreconditionGet {
                getPreferredSetting(startTime)
            }?: return ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * Get preferred setting for all conditions
     *
     * @return PreferredSetting List
     */
    fun getPreferredSettingForAllConditions(): ApiResult<List<PreferredSetting>, CommonCode> {
        // Uses the same null-module and exception mapping as getPreferredSetting, delegating to
        // the module's all-conditions query.
        return try {
            preferredSettingModule?.withCheckRunestonePreconditionGet {
                getPreferredSettingForAllConditions()
            }?: return ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * Get preferred setting for time range
     *
     * @return PreferredSetting List
     */
    fun getPreferredSettingForTimeRange(time : Long): ApiResult<List<PreferredSetting>, CommonCode> {
        // Passes time unchanged to the module; this class does not check its range, so any
        // validation is left to the module.
        return try {
            preferredSettingModule?.withCheckRunestonePreconditionGet {
                getPreferredSettingForTimeRange(time)
            }?: return ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * Get preferred setting for tpo.
     *
     * @param tpoContext TPO context
     * @return PreferredSetting list
     */
    fun getPreferredSettingForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredSetting>, CommonCode> {
        // Forwards the TpoContext as given, with the same null-module and exception mapping as the
        // other queries.
        return try {
            preferredSettingModule?.withCheckRunestonePreconditionGet {
                getPreferredSettingForTpoContext(tpoContext)
            }?: return ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * Register listener
     *
     * @param onReceivedListener
     */
    fun registerPreferredSettingListener(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
        // Wraps the caller's listener in a closure object before handing it to the module, and on
        // success returns the module's BroadcastReceiver inside the ApiResult.
        return try {
            preferredSettingModule?.withCheckRunestonePreconditionGet {
                // If registration throws, the exception is mapped to an error code below, so no
                // receiver is returned to the caller.
                registerListener(RunestonePreferredSettingApiRegisterPreferredSettingListenerClosure1x1(onReceivedListener))
            }?: return ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
