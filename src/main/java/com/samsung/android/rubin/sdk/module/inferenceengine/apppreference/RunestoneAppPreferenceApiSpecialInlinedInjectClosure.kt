/*
 * Supplies RunestoneAppPreferenceApiContextLookup as a context-producing function, and invoke
 * returns that same lookup object on every call.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference

import android.content.Context

internal object RunestoneAppPreferenceApiSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context {
        return RunestoneAppPreferenceApiContextLookup
    }
}
