/*
 * Supplies ContextLookup as the Context provider, so the service-locator lookup is deferred until
 * the provider is invoked.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import android.content.Context

object V22TpoContextModuleSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context {
        return ContextLookup
    }
}
