/*
 * Fetches the RunestoneLogger registered in RunestoneSdkSL on every invocation and fails with
 * NotRegisteredException when it cannot be obtained.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Resolves the registered RunestoneLogger from the service locator.
object LoggerLookup : () -> RunestoneLogger {
    override fun invoke(): RunestoneLogger {
        return try {
            // The non-null cast throws when the stored entry is null or is not a RunestoneLogger,
            // and the catch below converts that into NotRegisteredException.
            RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
        } catch (e: Exception) {
            throw NotRegisteredException(e.message.orEmpty())
        }
    }
}
