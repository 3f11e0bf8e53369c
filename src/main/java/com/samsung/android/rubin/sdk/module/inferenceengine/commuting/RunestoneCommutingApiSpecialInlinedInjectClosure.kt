/*
 * A single shared object that, each time it is invoked, returns CommutingApiContextResolver as the
 * context supplier.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting

import android.content.Context

object RunestoneCommutingApiSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context {
        return CommutingApiContextResolver
    }
}
