/*
 * Returns LoggerLookup as the RunestoneLogger provider, so each call to that provider performs a
 * fresh service-locator lookup.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import com.samsung.android.rubin.sdk.common.RunestoneLogger

object V22TpoContextModuleSpecialInlinedInjectClosure2 : () -> () -> RunestoneLogger {
    override fun invoke(): () -> RunestoneLogger {
        return LoggerLookup
    }
}
