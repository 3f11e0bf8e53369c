/*
 * Holds one process-wide map from a Java class to a module, which is filled with the default
 * logger and condition repositories when the object first loads. Modules are stored under their
 * reified type and read back through provider lambdas, and inject wraps that provider lazily.
 */
package com.samsung.android.rubin.sdk.common.servicelocator

import android.content.Context

import com.samsung.android.rubin.sdk.common.DefaultSDKLogger
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.condition.ChinaConditionRepository
import com.samsung.android.rubin.sdk.common.condition.CscChinaRepository
import com.samsung.android.rubin.sdk.common.condition.RunestoneLiteConditionRepository
import com.samsung.android.rubin.sdk.common.condition.RunestoneLiteDeviceConditionRepository
import com.samsung.android.rubin.sdk.module.state.RunestoneStateApi

internal object RunestoneSdkSL {
    @JvmField
    val moduleMap: HashMap<Class<*>, Any> = HashMap()

    init {
        init()
    }

    fun init() {
        // Clearing first means a repeated init drops every module registered since, including a
        // logger set through setLogger, and restores the defaults.
        moduleMap.clear()
        setLogger(DefaultSDKLogger())
        register<ChinaConditionRepository>(CscChinaRepository())
        register<RunestoneLiteConditionRepository>(RunestoneLiteDeviceConditionRepository())

        // rubin state api
        register<((Context) -> RunestoneStateApi)> { ctx ->
            RunestoneStateApi(ctx)
        }
    }

    inline fun <reified T> register(module: T) {
        // The key is the erased class, so a function type such as (Context) -> RunestoneStateApi
        // is stored under the generic one-argument function class. A second registration with the
        // same key replaces the first.
        moduleMap[T::class.java] = module as Any
    }

    fun setLogger(logger: RunestoneLogger) {
        moduleMap[RunestoneLogger::class.java] = logger
    }

    // Lookup failures, including a missing module, surface as NotRegisteredException
    inline fun <reified T> get(): () -> T = {
        try {
            // The map is read only when the returned lambda runs, so the lambda sees whatever is
            // registered at that moment, not at the time get was called.
            moduleMap[T::class.java] as T
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }

    inline fun <reified T> inject(): Lazy<() -> T> {
        // Only the creation of the provider is cached, and lookups still happen on each
        // invocation.
        return lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<T>()
        }
    }
}
