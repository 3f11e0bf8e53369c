/*
 * Provides a zero-argument singleton function whose call returns a separate function object, which
 * in turn yields a Context when invoked.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import kotlin.jvm.internal.Lambda

/**
 * The 0 passed to Lambda is the arity, matching invoke, which takes no arguments.
 */
object V15PreferredMusicGenreModuleSpecialInlinedInjectClosure : Lambda<() -> Context>(0), () -> () -> Context {
    override fun invoke(): () -> Context {
        val sl: RunestoneSdkSL = RunestoneSdkSL
        return V15PreferredMusicGenreModuleSpecialInlinedInjectClosure1x1
    }
}
