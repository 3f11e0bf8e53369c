/*
 * Gives one entry point to five Runestone "general LR" modules (insertion, analysis,
 * recommendation, count, deletion), each picked by reflection when the object is built. For each
 * kind, it takes the newest candidate class whose declared Runestone version does not exceed the
 * installed app version, and builds it with the model string. Every public method runs one module
 * call inside withCheckRunestonePrecondition and callModuleApi, and turns the outcome into an
 * ApiResult. A missing module gives resultNotSupportedRunestoneVersion, a SecurityException gives
 * resultNotAllowedPackage, and other exceptions are logged and give resultNotDefinedError. The
 * listener overload of analyzeGeneralLR does the same work in a coroutine and hands the result to
 * notifyListener.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr

import android.content.Context
import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultListener
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.logError
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.lr.analysis.GeneralLRAnalysis
import com.samsung.android.rubin.sdk.module.generalpreference.lr.analysis.analysisModules
import com.samsung.android.rubin.sdk.module.generalpreference.lr.count.GeneralLRCount
import com.samsung.android.rubin.sdk.module.generalpreference.lr.count.countModules
import com.samsung.android.rubin.sdk.module.generalpreference.lr.deletion.GeneralLRDeletion
import com.samsung.android.rubin.sdk.module.generalpreference.lr.deletion.deletionModules
import com.samsung.android.rubin.sdk.module.generalpreference.lr.insertion.GeneralLRInsertion
import com.samsung.android.rubin.sdk.module.generalpreference.lr.insertion.insertionModules
import com.samsung.android.rubin.sdk.module.generalpreference.lr.model.GeneralLRContent
import com.samsung.android.rubin.sdk.module.generalpreference.lr.model.GeneralLRLog
import com.samsung.android.rubin.sdk.module.generalpreference.lr.recommendation.GeneralLRRecommendation
import com.samsung.android.rubin.sdk.module.generalpreference.lr.recommendation.recommendationModules
import com.samsung.android.rubin.sdk.util.callModuleApi
import com.samsung.android.rubin.sdk.util.notifyListener
import com.samsung.android.rubin.sdk.util.withCheckRunestonePrecondition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * class for general lr's apis
 */
class RunestoneGeneralLRApi(
    model: String,
    context: Context
) : SupportedRunestoneApi {
    /**
     * Secondary constructor for callers that pass only the model; the Context comes from
     * RunestoneGeneralLRApiSpecialInlinedGetClosure().
     */
    constructor(model: String) : this(model, RunestoneGeneralLRApiSpecialInlinedGetClosure())

    /**
     * Parent job for every coroutine this object launches; as a SupervisorJob, one failed child
     * does not cancel its siblings or the scope.
     */
    private val pendingJobs = SupervisorJob()
    /**
     * The getter builds a new context on each read, but each one pairs Dispatchers.Default with
     * the same pendingJobs, so launched work shares one parent.
     */
    private val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + pendingJobs
    /**
     * Built once during construction, so the scope is bound to the single pendingJobs instance.
     */
    private val coroutineScope = CoroutineScope(coroutineContext)

    /**
     * Lazy is required because the module properties are declared below and initialised after this
     * line; reading them eagerly here would capture nulls. An entry is still null when no
     * candidate of that kind matched the installed version.
     */
    override val modules: List<UsingUri?> by lazy {
        listOf(
            insertionModule, analysisModule, recommendationModule, countModule, deletionModule
        )
    }

    // Each module is the newest implementation whose version the installed Runestone supports.
    private val insertionModule = insertionModules.let { candidates ->
        val appVersion = AppVersion(RunestoneVersion(context).appVersion)
        // Each candidate class is paired with its declared Runestone version; a class with no
        // declared version gets UNKNOWN_VERSION, so it is still compared rather than dropped.
        candidates.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }.filter {
            // Only candidates not newer than the installed app are kept, and maxByOrNull picks the
            // newest of those. Example: with candidates at versions A < B and the app between
            // them, only A remains and A's first constructor is called with model. If no candidate
            // is left, there is no constructor, or the cast fails, the property is null.
            it.version <= appVersion
        }.maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance(model) as? GeneralLRInsertion
    }

    /**
     * Same selection as insertionModule, for the analysis candidates; the installed app version is
     * read again here.
     */
    private val analysisModule = analysisModules.let { candidates ->
        val appVersion = AppVersion(RunestoneVersion(context).appVersion)
        candidates.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }.filter {
            it.version <= appVersion
        }.maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance(model) as? GeneralLRAnalysis
    }

    /**
     * Same selection, for the recommendation candidates; a null result makes recommend() report
     * resultNotSupportedRunestoneVersion.
     */
    private val recommendationModule = recommendationModules.let { candidates ->
        val appVersion = AppVersion(RunestoneVersion(context).appVersion)
        candidates.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }.filter {
            it.version <= appVersion
        }.maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance(model) as? GeneralLRRecommendation
    }

    /**
     * Same selection, for the count candidates used by countLogs().
     */
    private val countModule = countModules.let { candidates ->
        val appVersion = AppVersion(RunestoneVersion(context).appVersion)
        candidates.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }.filter {
            it.version <= appVersion
        }.maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance(model) as? GeneralLRCount
    }

    /**
     * Same selection, for the deletion candidates used by deleteLogs().
     */
    private val deletionModule = deletionModules.let { candidates ->
        val appVersion = AppVersion(RunestoneVersion(context).appVersion)
        candidates.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }.filter {
            it.version <= appVersion
        }.maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance(model) as? GeneralLRDeletion
    }

    /**
     * 분석을 동기적으로 실행한다.
     */
    fun analyzeGeneralLR(): ApiResult<Unit?, GeneralPreferenceResultCode?> = try {
        // If analysisModule is null, or callModuleApi yields null, the elvis turns that into
        // resultNotSupportedRunestoneVersion, so the caller always gets an ApiResult back.
        withCheckRunestonePrecondition {
            (
                    this.analysisModule?.callModuleApi {
                        analyzeBlocking()
                    }
                    ) ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        }
    } catch (e: SecurityException) {
        // Mapped without logging, to resultNotAllowedPackage; this catch must stay before the
        // generic Exception catch or it would never be reached.
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        // Only the exception message is logged for this case, not the stack trace.
        logError(
            GeneralPreferenceResultCode.logger,
            "Api result not available, ${e.message}"
        )
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    } catch (e: Exception) {
        // The catch-all logs a fixed message and then the full stack trace, so unexpected failures
        // become resultNotDefinedError rather than propagating to the caller.
        logError(
            GeneralPreferenceResultCode.logger,
            "Error occurred while using api"
        )
        logError(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    }

    /**
     * 로그 개수를 센다.
     * */
    fun countLogs(): ApiResult<Int?, GeneralPreferenceResultCode?> = try {
        // Same wrapping as analyzeGeneralLR(); on success the value is the count returned by the
        // count module, and on every failure path it is an ERROR with a result code.
        withCheckRunestonePrecondition {
            (
                    this.countModule?.callModuleApi {
                        count()
                    }
                    ) ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        }
    } catch (e: SecurityException) {
        // Same mapping for a rejected caller package.
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Api result not available, ${e.message}"
        )
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    } catch (e: Exception) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Error occurred while using api"
        )
        logError(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    }

    /**
     * 로그를 지운다.
     * */
    fun deleteLogs(): ApiResult<Unit?, GeneralPreferenceResultCode?> = try {
        // Runs delete() on the selected deletion module on the calling thread; a missing deletion
        // module gives resultNotSupportedRunestoneVersion.
        withCheckRunestonePrecondition {
            (
                    this.deletionModule?.callModuleApi {
                        delete()
                    }
                    ) ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        }
    } catch (e: SecurityException) {
        // Same mapping for a rejected caller package.
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Api result not available, ${e.message}"
        )
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    } catch (e: Exception) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Error occurred while using api"
        )
        logError(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    }

    /**
     * Hands one log to the insertion module's addLog, on the calling thread; the log is passed
     * through without checks here.
     */
    fun insertGeneralLRLog(log: GeneralLRLog): ApiResult<Unit?, GeneralPreferenceResultCode?> = try {
        withCheckRunestonePrecondition {
            (
                    this.insertionModule?.callModuleApi {
                        addLog(log)
                    }
                    ) ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        }
    } catch (e: SecurityException) {
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Api result not available, ${e.message}"
        )
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    } catch (e: Exception) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Error occurred while using api"
        )
        logError(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    }

    /**
     * Passes the whole list to submitLogBulk in one call; an empty list is forwarded as it is,
     * with no check here.
     */
    fun insertGeneralLRLogs(logs: List<GeneralLRLog>): ApiResult<Unit?, GeneralPreferenceResultCode?> = try {
        withCheckRunestonePrecondition {
            (
                    this.insertionModule?.callModuleApi {
                        submitLogBulk(logs)
                    }
                    ) ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        }
    } catch (e: SecurityException) {
        // Same mapping for a rejected caller package.
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Api result not available, ${e.message}"
        )
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    } catch (e: Exception) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Error occurred while using api"
        )
        logError(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    }

    /**
     * The result carries the list from the recommendation module; its elements may be null, as the
     * return type allows.
     */
    fun recommend(): ApiResult<List<GeneralLRContent?>, GeneralPreferenceResultCode?> = try {
        withCheckRunestonePrecondition {
            (
                    this.recommendationModule?.callModuleApi {
                        recommend()
                    }
                    ) ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        }
    } catch (e: SecurityException) {
        // Same mapping for a rejected caller package.
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Api result not available, ${e.message}"
        )
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    } catch (e: Exception) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Error occurred while using api"
        )
        logError(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    }

    /**
     * Takes no arguments and calls the insertion module's submitLog, so it shares insertionModule
     * with the two insert methods.
     */
    fun submitLRLog(): ApiResult<Unit?, GeneralPreferenceResultCode?> = try {
        withCheckRunestonePrecondition {
            (
                    this.insertionModule?.callModuleApi {
                        submitLog()
                    }
                    ) ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        }
    } catch (e: SecurityException) {
        // Same mapping for a rejected caller package.
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Api result not available, ${e.message}"
        )
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    } catch (e: Exception) {
        logError(
            GeneralPreferenceResultCode.logger,
            "Error occurred while using api"
        )
        logError(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
    }

    /**
     * Returns as soon as the coroutine is launched; the outcome reaches the caller only through
     * listener.
     */
    fun analyzeGeneralLR(listener: ApiResultListener<Unit?, GeneralPreferenceResultCode?>) {
        // Runs on Dispatchers.Default under pendingJobs; since the try catches every Exception,
        // each path yields an apiResult.
        coroutineScope.launch {
            val apiResult = try {
                withCheckRunestonePrecondition {
                    (
                            this@RunestoneGeneralLRApi.analysisModule?.callModuleApi {
                                analyzeAsynchronous()
                            }
                            )
                        ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
                }
            } catch (e: SecurityException) {
                // Same mapping for a rejected caller package, made inside the coroutine.
                ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
            } catch (e: ApiResultNotAvailableException) {
                logError(
                    GeneralPreferenceResultCode.logger,
                    "Api result not available, ${e.message}"
                )
                ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
            } catch (e: Exception) {
                logError(
                    GeneralPreferenceResultCode.logger,
                    "Error occurred while using api"
                )
                logError(GeneralPreferenceResultCode.logger, e.stackTraceToString())
                ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
            }

            // Runs once per launch, after the try expression has produced a result.
            notifyListener(apiResult, listener)
        }
    }
}
