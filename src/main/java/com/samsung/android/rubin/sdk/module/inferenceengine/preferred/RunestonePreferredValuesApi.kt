/*
 * Serves preferred-value queries through a module chosen when the object is constructed: the
 * newest preferred-values implementation whose declared version is not above the installed app's
 * version. The constructor first stores the application context in the shared service locator map.
 * The lazy context provider then reads it back to get the app version. Each public call passes the
 * chosen module, which is null when no implementation qualifies, to the same precondition wrapper.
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
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.runestoneVersion
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredValue
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.values.PreferredValuesModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.values.preferredValuesModules
import com.samsung.android.rubin.sdk.util.withCheckRunestonePrecondition

/**
 * Kotlin runs the init block and property initializers in declaration order, so the context is
 * registered before the module selection below reads it back; the selection depends on that order.
 */
class RunestonePreferredValuesApi(ctx: Context) : SupportedRunestoneApi {
    // 1. RS Common servicelocator 호출
    init {
        /* 제일 먼저 context를 등록해야 합니다 .(DI 목적) */
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext as Any
    }

    // 2. DI class 생성
    private val injectContext: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        { RunestoneSdkSL.moduleMap[Context::class.java] as Context }
    }

    // 3. Find appropriate module instance
    private val preferredValuesModule: PreferredValuesModule? = run {
        val appVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)

        // Classes without a declared version get UNKNOWN_VERSION, and candidates newer than the
        // app are dropped. The highest remaining version wins, so with app version 3 and
        // candidates at 1, 2 and 4, the one at 2 is instantiated through its first constructor
        // with no arguments. If none remain or the cast fails, the module is null.
        preferredValuesModules
            .map {
                RunestoneModule(
                    clazz = it,
                    version = it.runestoneVersion ?: UNKNOWN_VERSION
                )
            }.filter {
                it.version <= appVersion
            }.maxWithOrNull(compareBy { it.version })
            ?.clazz
            ?.constructors
            ?.firstOrNull()
            ?.newInstance() as? PreferredValuesModule
    }

    // 4. SupportedRunestoneApi implementations
    override val modules: List<Any?> by lazy {
        // Holds exactly one entry, which is null when no module was selected.
        listOf(
            preferredValuesModule
        )
    }

    // 5. Interface method implementations
    // Each call logs its caller and maps a missing module or a failure to a result code.
    fun getPreferredValues(): ApiResult<List<PreferredValue>, CommonCode> =
        withCheckRunestonePrecondition(preferredValuesModule, CommonCode) { module ->
            module.getPreferredValues()
        }

    fun getPreferredValuesForAllConditions(): ApiResult<List<PreferredValue>, CommonCode> =
        withCheckRunestonePrecondition(preferredValuesModule, CommonCode) { module ->
            module.getPreferredValuesForAllConditions()
        }

    /**
     * timeInMs goes to the module unchanged; no range is checked here.
     */
    fun getPreferredValuesForTimeRange(timeInMs: Long):
            ApiResult<List<PreferredValue>, CommonCode> =
        withCheckRunestonePrecondition(preferredValuesModule, CommonCode) { module ->
            module.getPreferredValuesForTimeRange(timeInMs)
        }

    fun getPreferredValuesForTpoContext(
        tpoContext: TpoContext
    ): ApiResult<List<PreferredValue>, CommonCode> =
        withCheckRunestonePrecondition(preferredValuesModule, CommonCode) { module ->
            module.getPreferredValuesForTpoContext(tpoContext)
        }

    /**
     * The listener is wrapped before registration, and on success the module's BroadcastReceiver
     * is returned to the caller.
     */
    fun registerPreferredValuesListener(onReceivedListener: OnRunestoneEventReceiver):
            ApiResult<BroadcastReceiver, CommonCode> =
        withCheckRunestonePrecondition(preferredValuesModule, CommonCode) { module ->
            module.registerListener(RunestonePreferredValuesApiRegisterPreferredValuesListenerClosure1x1(onReceivedListener))
        }

    /**
     * Overload of the no-argument query that forwards the timestamp unchanged.
     */
    fun getPreferredValues(timestamp: Long): ApiResult<List<PreferredValue>, CommonCode> =
        withCheckRunestonePrecondition(preferredValuesModule, CommonCode) { module ->
            module.getPreferredValues(timestamp)
        }
}
