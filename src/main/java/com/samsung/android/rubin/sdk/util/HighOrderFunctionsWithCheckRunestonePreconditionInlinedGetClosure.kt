/*
 * Looks up the RunestoneLogger in RunestoneSdkSL's module map each time it is invoked. A missing
 * entry or a failed cast is rethrown as NotRegisteredException with the original message, or an
 * empty one.
 */
package com.samsung.android.rubin.sdk.util

import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

internal object HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure : () -> RunestoneLogger {
    override fun invoke(): RunestoneLogger =
        try {
            RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
}
