/*
 * Gives callers app-preference data (preferred apps, app groups, rank gaps and per-country apps)
 * from the installed Runestone service, and turns every failure into an ApiResult.ERROR code
 * instead of an exception. At construction, each of four lists of module classes is narrowed to
 * the newest class that the installed Runestone version supports, and that class is instantiated.
 * A list with no match leaves its field null. Each public method forwards to one of these module
 * fields, passes the module and calling method name to i, and maps a null module and each kind of
 * exception to a CommonCode. Because modules are chosen once, an instance keeps its choice even if
 * Runestone is later updated.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference

import android.content.Context
import com.samsung.android.rubin.sdk.common.AppVersion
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
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.appgroup.AppGroupModule
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.appgroup.appGroupModules
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.countryapp.CountryAppModule
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.countryapp.countryAppModules
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.App
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.AppGroup
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.CountryApp
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.RankGap
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.preferredapp.PreferredAppsModule
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.preferredapp.preferredAppsModules
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.rankgap.RankGapModule
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.rankgap.rankGapModules
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

/**
 * The constructor needs only a Context. Every query depends on the module instances picked while
 * the fields below are initialized, so these are fixed for the life of the object.
 */
class RunestoneAppPreferenceApi(ctx: Context) : SupportedRunestoneApi {
    init {
        // The application context is stored rather than ctx itself. Kotlin runs initializers in
        // declaration order, so this map entry is already in place when the module fields below
        // call injectContext().
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext as Any
    }

    /**
     * The lazy value is itself a function of type () -> Context, so injectContext() first gets
     * that function, computed once under a lock, and then invokes it.
     */
    private val injectContext: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        RunestoneAppPreferenceApiSpecialInlinedInjectClosure
    )

    /**
     * These four initializers run in order and each builds its own AppVersion from the context. A
     * null field means no class in that list fits the installed version.
     */
    private val preferredAppsModule: PreferredAppsModule? = preferredAppsModules.detectProperModule<PreferredAppsModule>(injectContext())
    private val appGroupModule: AppGroupModule? = appGroupModules.detectProperModule<AppGroupModule>(injectContext())
    private val rankGapModule: RankGapModule? = rankGapModules.detectProperModule<RankGapModule>(injectContext())
    private val countryAppModule: CountryAppModule? = countryAppModules.detectProperModule<CountryAppModule>(injectContext())

    /**
     * Nulls are kept in the list, so it always has four entries in this fixed order: preferred
     * apps, app group, rank gap, country app.
     */
    override val modules: List<Any?> by lazy { listOf(preferredAppsModule, appGroupModule, rankGapModule, countryAppModule) }

    // Picks the newest module class whose required version does not exceed the installed Runestone version.
    private inline fun <reified T> List<Class<*>>.detectProperModule(context: Context): T? {
        // The installed Runestone app version is the upper bound that each candidate's required
        // version is compared against.
        val version = AppVersion(RunestoneVersion(context).appVersion)
        // A class that reports no required version is compared using UNKNOWN_VERSION instead. For
        // example, with required versions 1.0, 2.0 and 3.0 and Runestone at 2.5, the filter keeps
        // 1.0 and 2.0, and 2.0 is built through its first declared constructor with no arguments.
        // If nothing passes the filter, or the instance is not a T, the result is null.
        return map { RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { it.version <= version }
            .maxByOrNull { it.version }
            ?.clazz?.constructors?.firstOrNull()?.newInstance() as? T
    }

    // Inlined so that the first Runestone*Api frame on the stack is the calling api method.
    private inline fun logCalledModule(module: Any) {
        // The regex needs literal dots on both sides, so it matches a frame such as
        // "pkg.RunestoneAppPreferenceApi.getPreferredApps(RunestoneAppPreferenceApi.kt:72)". If no
        // frame matches, the method returns without calling i.
        val stack = Thread.currentThread().stackTrace.map { it.toString() }
            .firstOrNull { Regex("\\.Runestone.+Api\\.").containsMatchIn(it) } ?: return
        // The greedy .+ first tries to stop at the last "Api." in the frame, which is followed by
        // "kt", so [^kt] forces it back to the earlier "Api.g". For the frame above, this captures
        // "getPreferredApps(RunestoneAppPreferenceApi.kt:72)", including the file and line. It can
        // also be null.
        val methodName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
        // Only the simple class name of the selected module is included, which shows which
        // version-specific module served the call.
        i(
            HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure,
            "[1.3.35]Called module : ${module::class.simpleName} -> $methodName"
        )
    }

    /**
     * Every public method below follows this same shape. A null module gives
     * resultNotSupportedRunestoneVersion, a SecurityException gives resultNotAllowedPackage, and
     * any other Exception gives resultNotDefinedError. Throwables that are not Exceptions are not
     * caught.
     */
    fun getPreferredApps(): ApiResult<List<App>, CommonCode> =
        try {
            // let runs only when a module was selected. Otherwise the elvis operator supplies the
            // unsupported-version error without touching the module.
            preferredAppsModule?.let {
                logCalledModule(it)
                it.getApps()
            } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            // This clause comes before the general Exception clause, which is what lets a
            // permission failure get its own code instead of resultNotDefinedError.
            ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            // Only the exception message goes to e here, with no stack trace. The caller still
            // receives the generic resultNotDefinedError.
            e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } catch (e: Exception) {
            // For any other exception, both a fixed message and the full stack trace string are
            // passed to e, and resultNotDefinedError is returned.
            e(GeneralPreferenceResultCode.logger, "Error occurred while using api")
            e(GeneralPreferenceResultCode.logger, e.stackTraceToString())
            ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

    /**
     * The id is passed through unchanged to the preferred-apps module. Error mapping is the same
     * as in getPreferredApps().
     */
    fun getPreferredAppsById(id: Long): ApiResult<List<App>, CommonCode> =
        try {
            preferredAppsModule?.let {
                logCalledModule(it)
                it.getAppsById(id)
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
     * The package name is forwarded as given, with no check here for an empty or blank value.
     */
    fun getPreferredAppsByPackageName(packageName: String): ApiResult<List<App>, CommonCode> =
        try {
            preferredAppsModule?.let {
                logCalledModule(it)
                it.getAppsByPackageName(packageName)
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
     * This overload returns strings, not App objects. The projection string is handed to the
     * module, which decides which field each entry holds.
     */
    fun getPreferredApps(projection: String): ApiResult<List<String>, CommonCode> =
        try {
            preferredAppsModule?.let {
                logCalledModule(it)
                it.getApps(projection)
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
     * The time value is forwarded unchanged. How it is interpreted belongs to the selected
     * preferred-apps module.
     */
    fun getPreferredAppsByTime(time: Long): ApiResult<List<App>, CommonCode> =
        try {
            preferredAppsModule?.let {
                logCalledModule(it)
                it.getAppsByTime(time)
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
     * The TPO context string is passed straight to the module, so an unknown value yields whatever
     * result or exception the module produces, mapped as above.
     */
    fun getPreferredAppsByTpoContext(tpoContext: String): ApiResult<List<App>, CommonCode> =
        try {
            preferredAppsModule?.let {
                logCalledModule(it)
                it.getAppsByTpoContext(tpoContext)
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
     * This uses the same preferredAppsModule as the getPreferredApps methods, so it becomes
     * unsupported together with them when that module is null.
     */
    fun getAppsRecommendation(): ApiResult<List<App>, CommonCode> =
        try {
            preferredAppsModule?.let {
                logCalledModule(it)
                it.getAppsRecommendation()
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
     * A null preferredAppsModule makes this return resultNotSupportedRunestoneVersion, like every
     * other method backed by that module.
     */
    fun getMusicAppsRecommendation(): ApiResult<List<App>, CommonCode> =
        try {
            preferredAppsModule?.let {
                logCalledModule(it)
                it.getMusicAppsRecommendation()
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
     * This calls getAppsAllCondition on the module and has no parameters. Its failures are mapped
     * exactly as in the other preferred-apps methods.
     */
    fun getPreferredAppsAllCondition(): ApiResult<List<App>, CommonCode> =
        try {
            preferredAppsModule?.let {
                logCalledModule(it)
                it.getAppsAllCondition()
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
     * This method and the next are the only ones backed by appGroupModule. A null module here does
     * not affect the preferred-apps methods.
     */
    fun getAppGroups(): ApiResult<List<AppGroup>, CommonCode> =
        try {
            appGroupModule?.let {
                logCalledModule(it)
                it.getAppGroup()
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
     * The package name is forwarded unchanged to the app-group module's lookup, and error mapping
     * matches the other methods.
     */
    fun getAppGroupsByPackageName(packageName: String): ApiResult<List<AppGroup>, CommonCode> =
        try {
            appGroupModule?.let {
                logCalledModule(it)
                it.getAppGroupByPackageName(packageName)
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
     * This depends only on rankGapModule, which was chosen independently of the other three
     * modules, so it can be unsupported while they work.
     */
    fun getAppsByRankGap(): ApiResult<List<RankGap>, CommonCode> =
        try {
            rankGapModule?.let {
                logCalledModule(it)
                it.getRankGap()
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
     * countryAppModule, the last field in the modules list, is used only here. Its result list
     * holds CountryApp entries.
     */
    fun getAppsByCountry(): ApiResult<List<CountryApp>, CommonCode> =
        try {
            countryAppModule?.let {
                logCalledModule(it)
                it.getCountryApp()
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
