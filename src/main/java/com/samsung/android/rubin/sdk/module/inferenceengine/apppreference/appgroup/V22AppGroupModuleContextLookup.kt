package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.appgroup

import android.content.Context

import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

/**
 * Retrieves the Context registered in RunestoneSdkSL at call time.
 *
 * If that fails, it throws NotRegisteredException.
 */
internal object V22AppGroupModuleContextLookup : () -> Context {
    override fun invoke(): Context {
        try {
            return RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
