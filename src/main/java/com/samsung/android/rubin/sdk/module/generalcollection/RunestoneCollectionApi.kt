/*
 * Sends general collection logs to the Runestone service through one realtime collection module,
 * picked once when the object is built. The constructor first puts the application context into
 * RunestoneSdkSL, which the lazy injectContext later reads. It then compares each candidate
 * module's required version with the installed app's version and instantiates one by reflection.
 * sendLog passes each log to that module's addLog and turns a missing module or a thrown exception
 * into an error result.
 */
package com.samsung.android.rubin.sdk.module.generalcollection

import android.content.Context
import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.runestoneVersion
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalcollection.model.SingleCollectionLog
import com.samsung.android.rubin.sdk.module.generalcollection.realtime.RealtimeCollection
import com.samsung.android.rubin.sdk.module.generalcollection.realtime.realtimeCollectionModules
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

class RunestoneCollectionApi(ctx: Context) : SupportedRunestoneApi {
    /**
     * Reads the Context from the service locator on first access, so the init block must store it
     * before anything touches this property.
     */
    private val injectContext by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RunestoneSdkSL.get<Context>()
    }

    /**
     * Null when no module's required version is met or when the created object is not a
     * RealtimeCollection.
     */
    private val realtimeCollectionModule: RealtimeCollection?

    init {
        // Stores the application context, not the context passed in, under the Context class key.
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext as Any

        // Instantiate the newest module whose required version the installed Runestone app satisfies
        val appVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
        // Example: with modules that need 2.0 and 3.0 and an installed version of 2.5, only 2.0
        // passes the filter and is built through its first declared constructor, with no
        // arguments. Modules with no declared version are compared as UNKNOWN_VERSION.
        realtimeCollectionModule = realtimeCollectionModules
            .map { RunestoneModule(it, it.runestoneVersion ?: UNKNOWN_VERSION) }
            .filter { it.version <= appVersion }
            .maxByOrNull { it.version }
            ?.clazz?.constructors?.firstOrNull()?.newInstance() as? RealtimeCollection
    }

    /**
     * Holds the single selected module, which may be null.
     */
    override val modules: List<Any?> by lazy {
        listOf(realtimeCollectionModule)
    }

    fun sendLog(collectionId: String, data: Map<String, String>): ApiResult<Unit, CollectionResultCode> {
        return try {
            val logger = RunestoneSdkSL.get<RunestoneLogger>()
            // If no module was selected, returns an ERROR carrying the not-supported-version code.
            realtimeCollectionModule?.let { module ->
                // Find the public API method that was called, for logging
                val callerStack = Thread.currentThread().stackTrace.map { it.toString() }
                    .firstOrNull { Regex("\\.Runestone.+Api\\.").containsMatchIn(it) }
                if (callerStack != null) {
                    // The [^kt] class skips frames ending in "Api.kt". For example,
                    // "...RunestoneCollectionApi.sendLog(RunestoneCollectionApi.kt:90)" yields
                    // "sendLog(RunestoneCollectionApi.kt:90)".
                    val callerMethod = Regex("\\.Runestone.+Api\\.([^kt].+)")
                        .find(callerStack)?.groupValues?.get(1)
                    logger.i("[1.3.35]Called module : ${module::class.simpleName} -> $callerMethod")
                }
                // Whatever addLog returns becomes the result of sendLog unchanged.
                module.addLog(SingleCollectionLog(collectionId, data))
            } ?: ApiResult.ERROR(CollectionResultCode.resultNotSupportedRunestoneVersion)
        } catch (e: SecurityException) {
            ApiResult.ERROR(CollectionResultCode.resultNotAllowedPackage)
        } catch (e: ApiResultNotAvailableException) {
            // Logging goes through the logger held by GeneralPreferenceResultCode, not the one
            // fetched above.
            GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
            ApiResult.ERROR(CollectionResultCode.resultNotDefinedError)
        } catch (e: Exception) {
            // Any other exception has its stack trace logged and maps to the not-defined error.
            GeneralPreferenceResultCode.logger.e("Error occurred while using api")
            GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
            ApiResult.ERROR(CollectionResultCode.resultNotDefinedError)
        }
    }
}
