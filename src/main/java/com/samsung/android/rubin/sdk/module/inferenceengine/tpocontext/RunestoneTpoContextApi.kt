/*
 * Picks one TpoContextModule implementation that matches the installed Runestone app version, and
 * exposes it through parsing, listener registration and history or snapshot queries. The
 * constructor first stores the application context in RunestoneSdkSL.moduleMap, and then resolves
 * the context provider. It then filters the candidate module classes by version and creates the
 * chosen class by reflection. Each public call passes the possibly null module to
 * withCheckRunestonePrecondition, which returns an ApiResult.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.TpoCategory
import com.samsung.android.rubin.sdk.common.TpoSubCategory
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.model.TpoContextEvent
import com.samsung.android.rubin.sdk.util.withCheckRunestonePrecondition

class RunestoneTpoContextApi(ctx: Context) : SupportedRunestoneApi {

    init {
        // This init block must stay above the second one, because Kotlin runs initializers in
        // declaration order and the second block calls injectContext().
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
    }

    /**
     * Created on first access, which happens during construction, using the function returned by
     * InjectContextFactory.
     */
    private val injectContext: (() -> Context) by lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectContextFactory)

    /**
     * This is null when no candidate's version is at or below the app version, or when the created
     * instance is not a TpoContextModule.
     */
    private val tpoContextModule : TpoContextModule?

    init {
        val tpoContextModules = com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.tpoContextModules
        // For example, with candidates at 1.0, 2.0 and 3.0 and an installed version of 2.5, the
        // filter keeps 1.0 and 2.0, and maxByOrNull picks 2.0.
        val appVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)

        // Newest module whose version does not exceed the installed Runestone version
        val tpoContextModule = tpoContextModules
            .map { RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION) }
            .filter { it.version <= appVersion }
            .maxByOrNull { it.version }

        // Calls the first declared constructor with no arguments, and the safe cast turns a result
        // of any other type into null.
        this.tpoContextModule = tpoContextModule?.clazz?.constructors?.firstOrNull()?.newInstance() as? TpoContextModule
    }

    override val modules: List<TpoContextModule?> by lazy {
        listOf(tpoContextModule)
    }

    /**
     * The intent is passed to the module unchanged, even when it is null.
     */
    fun parseTpoSnapshot(intent: Intent?): ApiResult<List<TpoContextEvent>, CommonCode> =
        withCheckRunestonePrecondition(tpoContextModule) { module ->
            module.parseTpoSnapshot(intent)
        }

    /**
     * Returns the BroadcastReceiver that the module created, so the caller can unregister it
     * later.
     */
    fun registerTpoContextChangedReceiver(onReceivedListener: RunestoneTpoEventReceiver): ApiResult<BroadcastReceiver, CommonCode> =
        withCheckRunestonePrecondition(tpoContextModule) { module ->
            module.registerListener(
                ReceivedListenerAdapter(onReceivedListener)
            )
        }

    /**
     * These overloads pass null for any category or subCategory they omit.
     */
    fun getTpoContextEvents(): ApiResult<List<TpoContextEvent>, CommonCode> =
        getTpoContextEvents(category = null, subCategory = null)

    fun getTpoContextSnapshots(): ApiResult<List<TpoContextEvent>, CommonCode> =
        getTpoContextSnapshots(category = null, subCategory = null)

    fun getTpoContextEvents(category: TpoCategory?): ApiResult<List<TpoContextEvent>, CommonCode> =
        getTpoContextEvents(category = category, subCategory = null)

    fun getTpoContextSnapshots(category: TpoCategory?): ApiResult<List<TpoContextEvent>, CommonCode> =
        getTpoContextSnapshots(category = category, subCategory = null)

    /**
     * Events come from the module's history query, while snapshots use its separate snapshot query
     * below.
     */
    fun getTpoContextEvents(category: TpoCategory?, subCategory: TpoSubCategory?): ApiResult<List<TpoContextEvent>, CommonCode> =
        withCheckRunestonePrecondition(tpoContextModule) { module ->
            module.getTpoContextHistory(
                category, subCategory
            )
        }

    fun getTpoContextSnapshots(category: TpoCategory?, subCategory: TpoSubCategory?): ApiResult<List<TpoContextEvent>, CommonCode> =
        withCheckRunestonePrecondition(tpoContextModule) { module ->
            module.getTpoContextSnapshots(
                category, subCategory
            )
        }
}
