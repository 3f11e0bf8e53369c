/*
 * Fetches the RunestoneLogger registered in the RunestoneSdkSL module map on each call.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.countryapp

import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

internal object LoggerResolver : Function0<RunestoneLogger> {
    override fun invoke(): RunestoneLogger {
        try {
            // A missing entry makes the cast fail; that failure, like any other here, is rethrown
            // as NotRegisteredException with the original message, or an empty message if there is
            // none.
            return RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
