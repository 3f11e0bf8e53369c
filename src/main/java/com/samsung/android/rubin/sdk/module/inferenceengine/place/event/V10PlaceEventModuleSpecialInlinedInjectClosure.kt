package com.samsung.android.rubin.sdk.module.inferenceengine.place.event

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Supplies a provider that looks up the registered Context on each call
object V10PlaceEventModuleSpecialInlinedInjectClosure : () -> () -> Context {
    override fun invoke(): () -> Context = {
        try {
            RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
