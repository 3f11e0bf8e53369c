package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

object V10PreferredDeviceModuleSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context {
        // Touch the service locator so it is initialized before the context provider is handed out
        RunestoneSdkSL
        return V10PreferredDeviceModuleSpecialInlinedInjectClosure1x1
    }
}
