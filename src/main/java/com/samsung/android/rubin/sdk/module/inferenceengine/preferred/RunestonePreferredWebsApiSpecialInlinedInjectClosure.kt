/*
 * Returns PreferredWebsContextLookup uncalled, so its module-map Context lookup runs only when
 * invoked later.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.Context

object RunestonePreferredWebsApiSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context = PreferredWebsContextLookup
}
