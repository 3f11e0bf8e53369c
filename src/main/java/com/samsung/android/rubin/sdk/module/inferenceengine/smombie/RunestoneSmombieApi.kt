/*
 * Exposes smombie event queries and an event-receiver registration through one module
 * implementation picked when the object is built. Construction writes the application context into
 * the shared RunestoneSdkSL.moduleMap, resolves a context back through injectContext, and reads
 * the installed Runestone app version. It then reflectively instantiates the newest candidate
 * whose required version does not exceed that version. Every public method finds the calling API
 * frame on the stack for a log line, then delegates to the module. A missing module maps to
 * resultNotSupportedRunestoneVersion, and caught exceptions map to CommonCode errors instead of
 * propagating.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.smombie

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
import com.samsung.android.rubin.sdk.module.inferenceengine.smombie.event.SmombieEventModule
import com.samsung.android.rubin.sdk.module.inferenceengine.smombie.event.smombieEventModules
import com.samsung.android.rubin.sdk.module.inferenceengine.smombie.model.SmombieEvent
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

/**
 * Each construction overwrites the Context entry in RunestoneSdkSL.moduleMap, which is global to
 * the SDK, so the most recently built instance sets the context that later lookups under that key
 * receive.
 */
class RunestoneSmombieApi(ctx: Context) : SupportedRunestoneApi {
    /**
     * Created on first access, under a lock, from RunestoneSmombieApiSpecialInlinedInjectClosure.
     * init invokes the returned function only after the moduleMap write.
     */
    private val injectContext: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RunestoneSmombieApiSpecialInlinedInjectClosure
    )

    /**
     * Null when no candidate's version is at or below the installed app version, when the chosen
     * class has no constructors, or when the new instance is not a SmombieEventModule. Every
     * public method then returns resultNotSupportedRunestoneVersion.
     */
    private val smombieEventModule: SmombieEventModule?

    init {
        // Storing the application context rather than ctx keeps the locator from holding on to a
        // shorter-lived component context.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext as Any
        val context = injectContext()
        // Empty argument list for the reflective constructor call below, so the chosen
        // implementation's first constructor must take no parameters.
        val args = emptyArray<Any>()
        // Wraps the installed Runestone app version so that it can be compared with each module's
        // required version.
        val appVersion = AppVersion(RunestoneVersion(context).appVersion)
        // Pick the newest module implementation that the installed Runestone version supports
        val suitedModule = smombieEventModules
            .map { RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { it.version <= appVersion }
            .maxByOrNull { it.version }
        // Worked example: candidates needing 1.0, 2.0 and 3.0 with 2.5 installed leave 1.0 and 2.0
        // after the filter, and maxByOrNull picks 2.0. Only the first declared constructor is
        // tried. Any exception from newInstance is not caught here and escapes the constructor.
        smombieEventModule = suitedModule?.clazz?.constructors?.firstOrNull()
            ?.newInstance(*args) as? SmombieEventModule
    }

    /**
     * Always a one-element list, which may hold null when no module was selected.
     */
    override val modules: List<Any?> by lazy {
        listOf(smombieEventModule)
    }

    /**
     * Fixed answer that does not depend on which module was chosen. isRunestoneLiteSupported below
     * is likewise always false.
     */
    override fun isChinaSupported(): Boolean = false

    override fun isRunestoneLiteSupported(): Boolean = false

    /**
     * Returns whatever ApiResult readAllSmombieEvents produces, unchanged. Only the null-module
     * case and thrown exceptions are turned into error codes here.
     */
    fun getAllSmombieEvents(): ApiResult<List<SmombieEvent>, CommonCode> {
        return try {
            if (smombieEventModule != null) {
                // Log which API method of this SDK called into the module
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                // No matching frame means nothing is logged, and delegation still happens.
                if (caller != null) {
                    // Worked example: for the frame
                    // "x.RunestoneSmombieApi.getAllSmombieEvents(RunestoneSmombieApi.kt:59)", the
                    // greedy .+ first reaches the "Api." before "kt". Because [^kt] rejects "k",
                    // matching backtracks to the earlier "Api.", so group 1 is
                    // "getAllSmombieEvents(RunestoneSmombieApi.kt:59)", including the file and
                    // line text.
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure.i(
                        "[1.3.35]Called module : ${smombieEventModule::class.simpleName} -> $calledMethod"
                    )
                }
            }
            // The elvis fallback applies only when the module is null. A module that returns an
            // error result passes it through as is.
            smombieEventModule?.readAllSmombieEvents() ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // Catch order matters: SecurityException and ApiResultNotAvailableException must come
            // before the general Exception clause, or they would be absorbed by it. This branch
            // reports resultNotAllowedPackage without writing anything to the logger.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            // Same code as the general catch below, so callers cannot tell the two apart by
            // CommonCode alone.
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            // Only Exception subclasses are caught. Errors thrown by the module still propagate to
            // the caller.
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }


    /**
     * Success may carry a null SmombieEvent. That null comes from the module, and it is distinct
     * from the ERROR returned when no module is present.
     */
    fun getLastSmombieEvent(): ApiResult<SmombieEvent?, CommonCode> {
        return try {
            if (smombieEventModule != null) {
                // Log which API method of this SDK called into the module
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure.i(
                        "[1.3.35]Called module : ${smombieEventModule::class.simpleName} -> $calledMethod"
                    )
                }
            }
            // Delegates to readLastSmombieEvent. Error mapping is identical to
            // getAllSmombieEvents.
            smombieEventModule?.readLastSmombieEvent() ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * Same pattern as getLastSmombieEvent, but delegates to
     * readLastSmombieEventForTpoContextEvent.
     */
    fun getLastSmombieEventForTpoContextEvent(): ApiResult<SmombieEvent?, CommonCode> {
        return try {
            if (smombieEventModule != null) {
                // Log which API method of this SDK called into the module
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure.i(
                        "[1.3.35]Called module : ${smombieEventModule::class.simpleName} -> $calledMethod"
                    )
                }
            }
            // The module's result is returned unchanged. Only a null module produces
            // resultNotSupportedRunestoneVersion.
            smombieEventModule?.readLastSmombieEventForTpoContextEvent()
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * Same pattern, delegating to readLastWalkingEventForTpoContextEvent. A null event inside a
     * success result is possible, as the return type allows it.
     */
    fun getLastWalkingEventForTpoContextEvent(): ApiResult<SmombieEvent?, CommonCode> {
        return try {
            if (smombieEventModule != null) {
                // Log which API method of this SDK called into the module
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure.i(
                        "[1.3.35]Called module : ${smombieEventModule::class.simpleName} -> $calledMethod"
                    )
                }
            }
            // The fallback error applies only when no module was selected at construction.
            smombieEventModule?.readLastWalkingEventForTpoContextEvent()
                ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * eventId is forwarded unchecked. Any validation or not-found handling belongs to the module's
     * readSmombieEvent.
     */
    fun getSmombieEvent(
        eventId: Long
    ): ApiResult<SmombieEvent?, CommonCode> {
        return try {
            if (smombieEventModule != null) {
                // Log which API method of this SDK called into the module
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure.i(
                        "[1.3.35]Called module : ${smombieEventModule::class.simpleName} -> $calledMethod"
                    )
                }
            }
            // A missing module yields resultNotSupportedRunestoneVersion, whatever eventId was
            // passed.
            smombieEventModule?.readSmombieEvent(eventId) ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * timeRange is passed through as the raw string. Its format is interpreted only by
     * readSmombieEventListByTime.
     */
    fun getSmombieEventListByTime(
        timeRange: String
    ): ApiResult<List<SmombieEvent>, CommonCode> {
        return try {
            if (smombieEventModule != null) {
                // Log which API method of this SDK called into the module
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure.i(
                        "[1.3.35]Called module : ${smombieEventModule::class.simpleName} -> $calledMethod"
                    )
                }
            }
            // A module exception during parsing or reading lands in the catch clauses below and
            // becomes resultNotDefinedError, or resultNotAllowedPackage for a SecurityException.
            smombieEventModule?.readSmombieEventListByTime(timeRange) ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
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
     * Unlike the read methods, this returns the BroadcastReceiver produced by the module's
     * registerListener.
     */
    fun registerSmombieEventReceiver(onReceivedListener: OnRunestoneEventReceiver) :  ApiResult<BroadcastReceiver, CommonCode> {
        return try {
            if (smombieEventModule != null) {
                // Log which API method of this SDK called into the module
                val caller = Thread.currentThread().stackTrace
                    .map { it.toString() }
                    .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
                if (caller != null) {
                    val calledMethod = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
                    HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure.i(
                        "[1.3.35]Called module : ${smombieEventModule::class.simpleName} -> $calledMethod"
                    )
                }
            }
            // The caller's listener is wrapped in
            // RunestoneSmombieApiRegisterSmombieEventReceiverClosure1x1 before it reaches
            // registerListener. The wrapper is created even when the module is null, but it is
            // then discarded.
            smombieEventModule?.registerListener(RunestoneSmombieApiRegisterSmombieEventReceiverClosure1x1(onReceivedListener)) ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // A SecurityException thrown during registration maps to resultNotAllowedPackage, the
            // same as in the read methods.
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
