package com.samsung.android.rubin.sdk.module.inferenceengine.common

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Hands out the getter that resolves the registered Context from the service locator.
internal object GeneralQuerySpecialInlinedInjectClosure : () -> () -> Context {
  override fun invoke(): () -> Context = RunestoneSdkSL.run { ContextGetter }
}
