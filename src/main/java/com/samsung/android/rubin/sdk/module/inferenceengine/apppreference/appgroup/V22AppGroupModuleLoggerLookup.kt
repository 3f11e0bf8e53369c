package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.appgroup

import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

/**
 * Retrieves the RunestoneLogger registered in RunestoneSdkSL at call time.
 *
 * If that fails, it throws NotRegisteredException.
 */
internal object V22AppGroupModuleLoggerLookup : () -> RunestoneLogger {
    override fun invoke(): RunestoneLogger {
        try {
            return RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
