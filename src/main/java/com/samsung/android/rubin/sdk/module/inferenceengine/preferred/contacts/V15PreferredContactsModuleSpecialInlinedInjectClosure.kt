/*
 * Hands out ContextLookup as a Context provider, so each call of the returned function reads the
 * Context from the service locator afresh.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

object V15PreferredContactsModuleSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context {
        val serviceLocator = RunestoneSdkSL
        return ContextLookup
    }
}
