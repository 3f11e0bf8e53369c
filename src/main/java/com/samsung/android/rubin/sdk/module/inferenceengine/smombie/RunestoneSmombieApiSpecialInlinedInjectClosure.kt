/*
 * Hands out the Context lookup function without running it, so the Context is read from the
 * service locator only when the returned function is called.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.smombie

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import kotlin.jvm.internal.Lambda

internal object RunestoneSmombieApiSpecialInlinedInjectClosure : Lambda<Function0<Context>>(0), Function0<Function0<Context>> {
  override fun invoke(): Function0<Context> {
    // Ensures the service locator is initialized.
    RunestoneSdkSL
    return RunestoneSmombieApiContextLookup
  }
}
