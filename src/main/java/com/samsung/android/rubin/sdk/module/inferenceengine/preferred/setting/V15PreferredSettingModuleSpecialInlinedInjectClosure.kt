package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Supplies the Context provider that V15PreferredSettingModule obtains through the service locator
object V15PreferredSettingModuleSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context {
        RunestoneSdkSL
        return V15PreferredSettingModuleSpecialInlinedInjectClosure1x1
    }
}
