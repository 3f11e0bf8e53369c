/*
 * The invoke method returns the same lookup object each time, so the synchronized lazy in
 * V22AppGroupModule keeps that lookup and calls it to obtain each RunestoneLogger.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.appgroup

import com.samsung.android.rubin.sdk.common.RunestoneLogger

/**
 * Provides 'V22AppGroupModuleLoggerLookup' for the lazily injected logger.
 */
internal object V22AppGroupModuleLoggerProvider : () -> () -> RunestoneLogger {
    override fun invoke(): () -> RunestoneLogger {
        return V22AppGroupModuleLoggerLookup
    }
}
