/*
 * Exposes calendar inference calls by delegating to one calendar event module picked at
 * construction time. The init block stores the application Context in RunestoneSdkSL.moduleMap,
 * and only then does the calendarEventModule initializer call injectContext(), read the installed
 * app version and pick the module. Every public method follows one pattern: forward to that
 * module, or return resultNotSupportedRunestoneVersion when none was picked, and turn any thrown
 * exception into an ApiResult.ERROR.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.calendar

import android.content.Context
import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.runestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.calendarevent.CalendarEventModule
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.calendarevent.calendarEventModules
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.AmPm
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.CalendarCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.CalendarEvent

class RunestoneCalendarApi(ctx: Context) : SupportedRunestoneApi {

    private val injectContext: () -> Context by RunestoneSdkSL.inject()

    /**
     * Kotlin runs init blocks and property initializers in textual order, so this block must stay
     * above calendarEventModule; that way the Context is already in moduleMap when injectContext()
     * is called there.
     */
    init {
        RunestoneSdkSL.apply {
            // Storing the application context rather than ctx keeps an app-lifetime Context in the
            // shared map instead of, for example, an Activity.
            val context = ctx.applicationContext
            moduleMap[Context::class.java] = context
        }
    }
    /**
     * Computed once per instance. Modules whose runestoneVersion is null get UNKNOWN_VERSION. The
     * result is null when no module qualifies, when the chosen class has no constructor, or when
     * the new instance is not a CalendarEventModule.
     */
    private val calendarEventModule: CalendarEventModule? = run {
        val moduleClasses = calendarEventModules
        val appVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
        val runestoneInfoList = moduleClasses
            .map { RunestoneModule(it, it.runestoneVersion ?: UNKNOWN_VERSION) }
        // Keeps the newest module that is not newer than the app. For example, with module
        // versions 1.0, 1.2 and 2.0 and app version 1.5, only 1.0 and 1.2 pass, and 1.2 wins. The
        // first constructor is invoked with no arguments.
        runestoneInfoList
            .filter { it.version <= appVersion }
            .maxWithOrNull(compareBy { it.version })
            ?.let { it.clazz.constructors.firstOrNull()?.newInstance() }
            as? CalendarEventModule
    }

    /**
     * Always holds exactly one element, and that element may be null.
     */
    override val modules: List<CalendarEventModule?> by lazy {
        listOf(calendarEventModule)
    }

    // Logs which Runestone*Api method of the call stack reached the module
    @Suppress("NOTHING_TO_INLINE")
    private inline fun logCalledModule(module: CalendarEventModule) {
        // Because the function is inline, its body runs inside the calling public method, so that
        // method's frame is what the regex finds first.
        val stack = Thread.currentThread().stackTrace
            .map { it.toString() }
            .firstOrNull { Regex("\\.Runestone.+Api\\.").containsMatchIn(it) }
        if (stack != null) {
            // The [^kt] class skips the "Api.kt" file part of a frame. For
            // "x.RunestoneCalendarApi.getCategory(RunestoneCalendarApi.kt:107)", the greedy match
            // backtracks to "Api.getCategory", so the group is
            // "getCategory(RunestoneCalendarApi.kt:107)".
            val calledApi = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
            i(RunestoneSdkSL.get(), "[1.3.35]Called module : " + module::class.simpleName + " -> " + calledApi)
        }
    }

    /**
     * SecurityException maps to resultNotAllowedPackage and is not logged.
     * ApiResultNotAvailableException is logged with its message. Any other exception is logged
     * with its full stack trace. The specific catches come before the general Exception catch so
     * that they get their own codes.
     */
    fun getCalendarEvents(): ApiResult<List<CalendarEvent>, CommonCode> {

        return try {
            calendarEventModule?.let {
                logCalledModule(it)
                it.getCalendarEvents()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, " + e.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            val msg = "Error occurred while using api"
            e(GeneralPreferenceResultCode.logger, msg)
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * startMsUTC and endMsUTC are passed to the module unchanged; this method does no range or
     * ordering check.
     */
    fun getCalendarEvents(startMsUTC: Long, endMsUTC: Long): ApiResult<List<CalendarEvent>, CommonCode> {

        return try {
            calendarEventModule?.let {
                logCalledModule(it)
                it.getCalendarEvents(startMsUTC, endMsUTC)
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, " + e.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            val msg = "Error occurred while using api"
            e(GeneralPreferenceResultCode.logger, msg)
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * title is forwarded as given, so an empty title reaches the module as is.
     */
    fun getCategory(title: String): ApiResult<CalendarCategory, CommonCode> {

        return try {
            calendarEventModule?.let {
                logCalledModule(it)
                it.getCategory(title)
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, " + e.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            val msg = "Error occurred while using api"
            e(GeneralPreferenceResultCode.logger, msg)
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * Returns the module's AmPm result for title on dayOfMonth; dayOfMonth is not range-checked
     * here.
     */
    fun getAmPm(title: String, dayOfMonth: Int): ApiResult<AmPm, CommonCode> {

        return try {
            calendarEventModule?.let {
                logCalledModule(it)
                it.getAmPm(title, dayOfMonth)
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, " + e.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            val msg = "Error occurred while using api"
            e(GeneralPreferenceResultCode.logger, msg)
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }

    /**
     * eventIndex is passed straight through and is not bounds-checked here, so any bounds handling
     * is left to the module.
     */
    fun getAmPm(title: String, dayOfMonth: Int, eventIndex: Int): ApiResult<AmPm, CommonCode> {

        return try {
            calendarEventModule?.let {
                logCalledModule(it)
                it.getAmPm(title, dayOfMonth, eventIndex)
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            e(GeneralPreferenceResultCode.logger, "Api result not available, " + e.message)
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            val msg = "Error occurred while using api"
            e(GeneralPreferenceResultCode.logger, msg)
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }
    }
}
