/*
 * Returns PreferredValuesContextLookup as a Context supplier without calling it; callers invoke it
 * later.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.Context

object RunestonePreferredValuesApiSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context = PreferredValuesContextLookup
}
