/*
 * Exposes preferred-contacts queries. Each instance picks one PreferredContactsModule when it is
 * built: the newest implementation whose required Runestone version is not above the installed
 * app's version. Every public call is then forwarded to that module. Construction order matters:
 * the init block puts the application context into RunestoneSdkSL.moduleMap, then injectContext is
 * set up, and only then is the module chosen using the Context it returns. Each public method
 * follows the same steps: record the caller name from the stack, delegate to the module, and turn
 * a missing module or a thrown Exception into an ApiResult.ERROR carrying a CommonCode.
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
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts.PreferredContactsModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts.preferredContactsModules
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredContact
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

/**
 * The module is chosen eagerly during construction. Exceptions from the version lookup or from
 * reflective instantiation therefore escape from the constructor itself; none of the try/catch
 * handlers in the methods below cover them.
 */
class RunestonePreferredContactsApi(ctx: Context) : SupportedRunestoneApi {

    init {
        // The value is stored under the Context class key. Kotlin runs init blocks and property
        // initializers in declaration order, so this entry exists before preferredContactsModule
        // is computed.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
    }

    /**
     * The delegate's initializer yields a function rather than a Context. That function is created
     * once, even when first accesses happen at the same time (SYNCHRONIZED), and each
     * injectContext() call invokes it again.
     */
    private val injectContext: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RunestonePreferredContactsApiSpecialInlinedInjectClosure
    )

    // Newest module whose required version is supported by the installed Runestone app
    private val preferredContactsModule: PreferredContactsModule? = run {
        // This is the first read of injectContext, and it happens during construction, right after
        // the init block has filled moduleMap.
        val context = injectContext()
        // The installed Runestone app's version is the upper bound that every candidate module is
        // compared against.
        val version = AppVersion(RunestoneVersion(context).appVersion)
        // Each candidate class is paired with its required version, and a class with no declared
        // version gets UNKNOWN_VERSION. The filter keeps versions not above the installed one, and
        // maxByOrNull takes the highest: with candidates needing A < B < C and the app between B
        // and C, B wins. If nothing passes, the chosen class has no constructors, or the instance
        // is not a PreferredContactsModule, the result is null and every call returns
        // resultNotSupportedRunestoneVersion. The first constructor is invoked with no arguments.
        preferredContactsModules
            .map { RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { it.version <= version }
            .maxByOrNull { it.version }
            ?.clazz
            ?.constructors
            ?.firstOrNull()
            ?.newInstance() as? PreferredContactsModule
    }

    /**
     * This list is empty when no module was selected and otherwise holds exactly that one
     * instance. It is computed on first access and never changes afterwards.
     */
    override val modules: List<Any> by lazy { listOfNotNull(preferredContactsModule) }

    /**
     * All the public methods below share this shape; only the delegated module call differs. A
     * SecurityException maps to resultNotAllowedPackage, while ApiResultNotAvailableException and
     * any other Exception map to resultNotDefinedError. Throwables that are not Exceptions
     * propagate to the caller.
     */
    fun getPreferredContacts(): ApiResult<List<PreferredContact>, CommonCode> = try {
        preferredContactsModule?.let { module ->
            // Logs the calling API method found in the stack trace
            Thread.currentThread().stackTrace.map({ s -> s.toString() })
                .firstOrNull {
                    // The map, firstOrNull and let lambdas are inline, so the first matching frame
                    // is normally this method's own frame. The Thread.getStackTrace frames above
                    // it do not contain ".Runestone".
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(it)
                }?.let { stack ->
                    val callerName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
                    // Take a frame printed as
                    // "...preferred.RunestonePreferredContactsApi.getPreferredContacts(RunestonePreferredContactsApi.kt:N)".
                    // The greedy .+ first reaches the last "Api.", which is followed by "kt" and
                    // rejected by [^kt]. It then backs off to the earlier "Api." and captures
                    // "getPreferredContacts(RunestonePreferredContactsApi.kt:N)". When no frame
                    // matches, this call is skipped entirely.
                    i(
                        HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
                        "[1.3.35]Called module : ${module::class.simpleName} -> $callerName"
                    )
                }
            // The module's ApiResult is returned as is. The ?: fallback below is reached when no
            // module was selected at construction.
            module.getPreferredContacts()
        } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
        // This case is reported without any log line, unlike the two handlers below.
        ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        // This handler is placed before the general Exception handler, so the exception's message
        // gets its own log line. The caller still receives the same resultNotDefinedError as for
        // any other failure.
        e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
        // Any other Exception, including failures raised inside the module, is logged as a summary
        // line followed by the full stack trace and collapsed into resultNotDefinedError.
        e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
        e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }

    /**
     * contactNumbers is handed to the module unchanged; an empty array or duplicate numbers are
     * not checked here.
     */
    fun getPreferredContactsByRecommendation(contactNumbers: Array<String>): ApiResult<List<PreferredContact>, CommonCode> = try {
        preferredContactsModule?.let { module ->
            // Logs the calling API method found in the stack trace
            Thread.currentThread().stackTrace.map({ s -> s.toString() })
                .firstOrNull {
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(it)
                }?.let { stack ->
                    val callerName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
                    i(
                        HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
                        "[1.3.35]Called module : ${module::class.simpleName} -> $callerName"
                    )
                }
            module.getPreferredContactsByRecommendation(contactNumbers)
        } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
        ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
        e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
        e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }

    /**
     * contactId is passed through as is, with no range or existence check in this class.
     */
    fun getPreferredContactsByContactId(contactId: Long): ApiResult<List<PreferredContact>, CommonCode> = try {
        preferredContactsModule?.let { module ->
            // Logs the calling API method found in the stack trace
            Thread.currentThread().stackTrace.map({ s -> s.toString() })
                .firstOrNull {
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(it)
                }?.let { stack ->
                    val callerName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
                    i(
                        HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
                        "[1.3.35]Called module : ${module::class.simpleName} -> $callerName"
                    )
                }
            module.getPreferredContactsByContactId(contactId)
        } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
        ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
        e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
        e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }

    /**
     * timeRange is not interpreted or validated here; zero or negative values reach the module
     * unchanged.
     */
    fun getPreferredContactsForTimeRange(timeRange: Long): ApiResult<List<PreferredContact>, CommonCode> = try {
        preferredContactsModule?.let { module ->
            // Logs the calling API method found in the stack trace
            Thread.currentThread().stackTrace.map({ s -> s.toString() })
                .firstOrNull {
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(it)
                }?.let { stack ->
                    val callerName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
                    i(
                        HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
                        "[1.3.35]Called module : ${module::class.simpleName} -> $callerName"
                    )
                }
            module.getPreferredContactsForTimeRange(timeRange)
        } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
        ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
        e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
        e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }

    /**
     * tpoContext is forwarded untouched, so whatever it holds is judged entirely by the module.
     */
    fun getPreferredContactsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredContact>, CommonCode> = try {
        preferredContactsModule?.let { module ->
            // Logs the calling API method found in the stack trace
            Thread.currentThread().stackTrace.map({ s -> s.toString() })
                .firstOrNull {
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(it)
                }?.let { stack ->
                    val callerName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
                    i(
                        HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
                        "[1.3.35]Called module : ${module::class.simpleName} -> $callerName"
                    )
                }
            module.getPreferredContactsForTpoContext(tpoContext)
        } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
        ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
        e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
        e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }

    /**
     * This method takes no arguments and differs from getPreferredContacts only in which module
     * method it reaches.
     */
    fun getPreferredContactsForAllConditions(): ApiResult<List<PreferredContact>, CommonCode> = try {
        preferredContactsModule?.let { module ->
            // Logs the calling API method found in the stack trace
            Thread.currentThread().stackTrace.map({ s -> s.toString() })
                .firstOrNull {
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(it)
                }?.let { stack ->
                    val callerName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
                    i(
                        HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
                        "[1.3.35]Called module : ${module::class.simpleName} -> $callerName"
                    )
                }
            module.getPreferredContactsForAllConditions()
        } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
        ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
        e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
        e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }

    /**
     * On success the result wraps the BroadcastReceiver returned by the module's registerListener.
     * On every error branch no receiver is produced.
     */
    fun registerPreferredContactsReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> = try {
        preferredContactsModule?.let { module ->
            // Logs the calling API method found in the stack trace
            Thread.currentThread().stackTrace.map({ s -> s.toString() })
                .firstOrNull {
                    Regex("\\.Runestone.+Api\\.").containsMatchIn(it)
                }?.let { stack ->
                    val callerName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
                    i(
                        HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
                        "[1.3.35]Called module : ${module::class.simpleName} -> $callerName"
                    )
                }
            // The caller's listener is not given to the module directly; it is wrapped in
            // RunestonePreferredContactsApiRegisterPreferredContactsReceiverClosure1x1 first.
            module.registerListener(RunestonePreferredContactsApiRegisterPreferredContactsReceiverClosure1x1(onReceivedListener))
        } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
        ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
        e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
        e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
        ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
}
