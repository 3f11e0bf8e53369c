/*
 * Function object whose invoke hands back ContextLookup as a () -> Context provider.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern

import android.content.Context

object V10PlacePatternModuleSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context = ContextLookup
}
