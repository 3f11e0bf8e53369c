/*
 * A singleton factory that, when invoked, hands back ContextResolver as a function that yields an
 * Android Context.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

/**Provides access to the ServiceLocator ContextResolver
 */
object RunestoneSleepApiSpecialInlinedInjectClosure : () -> (() -> Context) {
    /**
     * The returned function is not called here, so no Context is resolved until the caller invokes
     * it.
     */
    override fun invoke(): () -> Context {
        val sl = RunestoneSdkSL
        return ContextResolver
    }
}
