package com.samsung.android.rubin.sdk.module.inferenceengine.common

import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Hands out the getter that resolves the registered RunestoneLogger from the service locator.
internal object GeneralQuerySpecialInlinedInjectClosure2 : () -> () -> RunestoneLogger {
  override fun invoke(): () -> RunestoneLogger = RunestoneSdkSL.run { LoggerGetter }
}
