/*
 * Exposes calls for recording, analyzing, counting, listing and deleting general preferred
 * content, each routed to one of five helper modules chosen when the object is built. For each
 * helper family, the candidate classes are paired with their versions and narrowed to those not
 * newer than the installed app version read from the Context. The newest remaining candidate is
 * then instantiated through its first constructor with the model string. Each public method
 * delegates to its helper, passes the helper and calling method name to i, and turns a missing
 * helper or a thrown exception into an ApiResult.ERROR carrying a GeneralPreferenceResultCode. The
 * one listener-based method runs the same path in a coroutine on a background scope shared by all
 * calls and hands the result to notifyListener.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent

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
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.analysis.GeneralPreferredContentAnalysis
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.analysis.analysisModules
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.count.GeneralPreferredContentCount
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.count.countModules
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.deletion.GeneralPreferredContentDeletion
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.deletion.deleteModules
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.insertion.GeneralPreferredContentInsertion
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.insertion.insertionModules
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model.GeneralPreferredContent
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model.GeneralPreferredContentLog
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.preference.GeneralPreferredContentPreference
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.preference.preferenceModules
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
import com.samsung.android.rubin.sdk.util.notifyListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The model string goes unchanged to every helper's constructor. The context is used only while
 * the helpers are being chosen, to read the installed app version, and is not kept as a property.
 */
class RunestoneGeneralPreferredContentApi(
    model: String,
    context: Context
) : SupportedRunestoneApi {

    /**
     * Lets callers omit the Context by taking it from
     * RunestoneGeneralPreferredContentApiSpecialInlinedGetClosure.invoke(). A result that is not a
     * Context makes the cast throw here, before any helper is chosen.
     */
    constructor(model: String) : this(
        model,
        RunestoneGeneralPreferredContentApiSpecialInlinedGetClosure.invoke() as Context
    )

    /**
     * Parent of every coroutine launched from coroutineScope; as a SupervisorJob, one failed child
     * does not cancel the others or the scope. It must stay declared above coroutineScope, because
     * initializers run in declaration order and getCoroutineContext reads this field.
     */
    private val pendingJobs = SupervisorJob()
    private val coroutineScope = CoroutineScope(getCoroutineContext())

    // For insertion
    private val insertionModule = run {
        // Each helper block reads the app version again through its own new RunestoneVersion, so
        // five reads happen during construction.
        val apiVersion = AppVersion(RunestoneVersion(context).appVersion)
        val modules = insertionModules.map {
            // Classes that report no version get UNKNOWN_VERSION, so they still take part in the
            // comparison below instead of being dropped.
            com.samsung.android.rubin.sdk.common.RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }
        // Keeps candidates not newer than the app and takes the newest of them. With candidates at
        // 1.0, 2.0 and 3.0 and an app at 2.5, the 2.0 class wins. If none qualify, module is null.
        val module = modules.filter { it.version <= apiVersion }.maxByOrNull { it.version }
        // Only the first declared constructor is tried, and it must accept the model string as its
        // sole argument. If it throws, constructing this API throws, because nothing here catches
        // it.
        val const = module?.clazz?.constructors?.firstOrNull()
        // The as? cast yields null for an instance of another type, and a null insertionModule
        // makes all three insertion methods return resultNotSupportedRunestoneVersion.
        const?.newInstance(model) as? GeneralPreferredContentInsertion
    }

    // For analysis
    private val analysisModule = run {
        // Same selection for the analysis helper; a null result here affects both
        // analyzeGeneralPreferredContent overloads.
        val apiVersion = AppVersion(RunestoneVersion(context).appVersion)
        val modules = analysisModules.map {
            com.samsung.android.rubin.sdk.common.RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }
        val module = modules.filter { it.version <= apiVersion }.maxByOrNull { it.version }
        val const = module?.clazz?.constructors?.firstOrNull()
        const?.newInstance(model) as? GeneralPreferredContentAnalysis
    }

    // For preference
    private val preferenceModule = run {
        // Same selection for the preference helper, used only by
        // getGeneralPreferredContentPreference.
        val apiVersion = AppVersion(RunestoneVersion(context).appVersion)
        val modules = preferenceModules.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }
        val module = modules.filter { it.version <= apiVersion }.maxByOrNull { it.version }
        val const = module?.clazz?.constructors?.firstOrNull()
        const?.newInstance(model) as? GeneralPreferredContentPreference
    }

    // For count
    private val countModule = run {
        // Same selection for the count helper, used only by countLogs.
        val apiVersion = AppVersion(RunestoneVersion(context).appVersion)
        val modules = countModules.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }
        val module = modules.filter { it.version <= apiVersion }.maxByOrNull { it.version }
        val const = module?.clazz?.constructors?.firstOrNull()
        const?.newInstance(model) as? GeneralPreferredContentCount
    }

    // For delete
    private val deletionModule = run {
        // Same selection for the deletion helper, used only by deleteLogs.
        val apiVersion = AppVersion(RunestoneVersion(context).appVersion)
        val modules = deleteModules.map {
            RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION)
        }
        val module = modules.filter { it.version <= apiVersion }.maxByOrNull { it.version }
        val const = module?.clazz?.constructors?.firstOrNull()
        const?.newInstance(model) as? GeneralPreferredContentDeletion
    }

    /**
     * Exposes the five helpers to SupportedRunestoneApi users in this fixed order. Entries are
     * null for families with no matching class, and lazy delays building the list until it is
     * first read.
     */
    override val modules: List<Any?> by lazy {
        listOf<UsingUri?>(insertionModule, analysisModule, preferenceModule, countModule, deletionModule)
    }

    /**
     * Dispatchers.Default runs launched work on the shared background pool instead of the caller's
     * thread. Adding pendingJobs makes every launch a child of that one supervisor.
     */
    private fun getCoroutineContext(): CoroutineContext {
        return Dispatchers.Default + pendingJobs
    }

    // Logs the called module and the api method found in the current stack trace.
    // Inlined so that the caller's frame is the one found.
    @Suppress("NOTHING_TO_INLINE")
    private inline fun logCalledModule(module: Any) {
        // Turns each frame of the current thread's stack into its text form,
        // declaringClass.method(File:line), so the patterns below can scan it.
        val stack = Thread.currentThread().stackTrace.map { it.toString() }
        // Takes the first frame whose text has a dot, a Runestone…Api class name and another dot.
        // If no frame matches, i is not called and the method just returns.
        val caller = stack.firstOrNull { Regex("\\.Runestone.+Api\\.").containsMatchIn(it) } ?: return
        // Greedy matching plus [^kt] skips the file-name part of a frame. In
        // ...preferredcontent.RunestoneGeneralPreferredContentApi.countLogs(RunestoneGeneralPreferredContentApi.kt:40),
        // the last "Api." is followed by k, so the match backs up to the earlier one and group 1
        // becomes countLogs(RunestoneGeneralPreferredContentApi.kt:40). With no match,
        // calledMethod is null and is appended as the text null.
        val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
        // module::class.simpleName names the helper's runtime class, so the message shows which
        // versioned implementation was picked rather than the interface type.
        i(
            HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
            "[1.3.35]Called module : " + module::class.simpleName + " -> " + calledMethod
        )
    }

    /**
     * analyzes the general preferred content
     */
    fun analyzeGeneralPreferredContent(): ApiResult<Unit, GeneralPreferenceResultCode> =
        try {
            // A null analysisModule skips the let block, so the elvis branch returns
            // resultNotSupportedRunestoneVersion without calling i or the helper.
            analysisModule?.let {
                logCalledModule(it)
                it.analyzeBlocking()
            } ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        } catch (securityException: SecurityException) {
            // A SecurityException maps to resultNotAllowedPackage and, unlike the two handlers
            // below, does not call e.
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
        } catch (apiResultNotAvailableException: ApiResultNotAvailableException) {
            // This handler is checked before the general Exception one, so this exception type
            // gets its own message. It still maps to resultNotDefinedError.
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${apiResultNotAvailableException.message}")
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        } catch (exception: Exception) {
            // Any other Exception is passed to e twice, first a fixed message and then its full
            // stack trace, and is mapped to resultNotDefinedError. Errors and other non-Exception
            // throwables are not caught and reach the caller.
            GeneralPreferenceResultCode.apply {
                e(logger, "Error occurred while using api")
                e(logger, exception.stackTraceToString())
            }
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        }

    /**
     * count general preferred content logs.
     */
    fun countLogs(): ApiResult<Int, GeneralPreferenceResultCode> =
        try {
            // The same null check and exception mapping used in analyzeGeneralPreferredContent
            // apply here and in each method below. Only the helper and the call made on it differ.
            countModule?.let {
                logCalledModule(it)
                it.count()
            } ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        } catch (securityException: SecurityException) {
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
        } catch (apiResultNotAvailableException: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${apiResultNotAvailableException.message}")
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        } catch (exception: Exception) {
            GeneralPreferenceResultCode.apply {
                e(logger, "Error occurred while using api")
                e(logger, exception.stackTraceToString())
            }
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        }

    /**
     * delete general preference logs
     */
    fun deleteLogs(): ApiResult<Unit, GeneralPreferenceResultCode> =
        try {
            deletionModule?.let {
                logCalledModule(it)
                it.delete()
            } ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        } catch (securityException: SecurityException) {
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
        } catch (apiResultNotAvailableException: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${apiResultNotAvailableException.message}")
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        } catch (exception: Exception) {
            GeneralPreferenceResultCode.apply {
                e(logger, "Error occurred while using api")
                e(logger, exception.stackTraceToString())
            }
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        }

    /**
     * show the general preferred contents
     */
    fun getGeneralPreferredContentPreference(): ApiResult<List<GeneralPreferredContent>, GeneralPreferenceResultCode> =
        try {
            preferenceModule?.let {
                logCalledModule(it)
                it.preference()
            } ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        } catch (securityException: SecurityException) {
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
        } catch (apiResultNotAvailableException: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${apiResultNotAvailableException.message}")
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        } catch (exception: Exception) {
            GeneralPreferenceResultCode.apply {
                e(logger, "Error occurred while using api")
                e(logger, exception.stackTraceToString())
            }
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        }

    /**
     * store GeneralPreferredContentLog
     */
    fun insertGeneralPreferredContentLog(log: GeneralPreferredContentLog): ApiResult<Unit, GeneralPreferenceResultCode> =
        try {
            // insertGeneralPreferredContentLog, insertGeneralPreferredContentLogs and
            // submitPreferredContentLog all share insertionModule, so one missing insertion helper
            // disables all three.
            insertionModule?.let {
                logCalledModule(it)
                it.addLog(log)
            } ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        } catch (securityException: SecurityException) {
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
        } catch (apiResultNotAvailableException: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${apiResultNotAvailableException.message}")
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        } catch (exception: Exception) {
            GeneralPreferenceResultCode.apply {
                e(logger, "Error occurred while using api")
                e(logger, exception.stackTraceToString())
            }
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        }

    /**
     * store multiple GeneralPreferredContentLog instances
     */
    fun insertGeneralPreferredContentLogs(logs: List<GeneralPreferredContentLog>): ApiResult<Unit, GeneralPreferenceResultCode> =
        try {
            insertionModule?.let {
                logCalledModule(it)
                // Unlike the single-log method, which calls addLog, this passes the whole list
                // unchanged to submitLogBulk in one call.
                it.submitLogBulk(logs)
            } ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        } catch (securityException: SecurityException) {
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
        } catch (apiResultNotAvailableException: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${apiResultNotAvailableException.message}")
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        } catch (exception: Exception) {
            GeneralPreferenceResultCode.apply {
                e(logger, "Error occurred while using api")
                e(logger, exception.stackTraceToString())
            }
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        }

    fun submitPreferredContentLog(): ApiResult<Unit, GeneralPreferenceResultCode> =
        try {
            insertionModule?.let {
                logCalledModule(it)
                // Takes no log argument; it only calls submitLog on the same insertion helper.
                it.submitLog()
            } ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
        } catch (securityException: SecurityException) {
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
        } catch (apiResultNotAvailableException: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${apiResultNotAvailableException.message}")
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        } catch (exception: Exception) {
            GeneralPreferenceResultCode.apply {
                e(logger, "Error occurred while using api")
                e(logger, exception.stackTraceToString())
            }
            ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
        }

    // Coroutine use case
    /**
     * analyzes the general preferred content and notifies the listener of the result
     */
    fun analyzeGeneralPreferredContent(listener: ApiResultListener<Unit, GeneralPreferenceResultCode>) {
        // Returns to the caller at once, and the body runs later inside coroutineScope. It calls
        // analyzeAsynchronous, where the no-argument overload calls analyzeBlocking.
        coroutineScope.launch {
            // The whole try expression is evaluated first, so every outcome, including the error
            // mappings, reaches notifyListener as an ApiResult instead of failing the coroutine.
            // An exception thrown by notifyListener itself is outside this try and fails only this
            // child, since the parent is a SupervisorJob.
            notifyListener(try {
                analysisModule?.let {
                    logCalledModule(it)
                    it.analyzeAsynchronous()
                } ?: ApiResult.ERROR(GeneralPreferenceResultCode.resultNotSupportedRunestoneVersion)
            } catch (securityException: SecurityException) {
                ApiResult.ERROR(GeneralPreferenceResultCode.resultNotAllowedPackage)
            } catch (apiResultNotAvailableException: ApiResultNotAvailableException) {
                e(GeneralPreferenceResultCode.logger, "Api result not available, ${apiResultNotAvailableException.message}")
                ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
            } catch (exception: Exception) {
                GeneralPreferenceResultCode.apply {
                    e(logger, "Error occurred while using api")
                    e(logger, exception.stackTraceToString())
                }
                ApiResult.ERROR(GeneralPreferenceResultCode.resultNotDefinedError)
            }, listener)
        }
    }
}
