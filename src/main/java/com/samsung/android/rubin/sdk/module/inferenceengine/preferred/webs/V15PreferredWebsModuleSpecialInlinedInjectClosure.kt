/*
 * Provider whose invocation returns V15PreferredWebsContextGetter as the function that yields a
 * Context.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs

import android.content.Context

internal object V15PreferredWebsModuleSpecialInlinedInjectClosure : (() -> () -> Context) {
    override fun invoke(): () -> Context = V15PreferredWebsContextGetter
}
