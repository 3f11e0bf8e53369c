/*
 * Each invocation returns the ContextLookup provider, whose own call then yields a Context.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile

import android.content.Context

internal object RunestoneUserProfileApiSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context = ContextLookup
}
