/*
 * Resolves the Context registered in the service locator's module map, turning any lookup or cast
 * failure into a NotRegisteredException carrying the original message, or an empty one.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device

import android.content.Context

import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

object V10PreferredDeviceModuleSpecialInlinedInjectClosure1x1 : () -> Context {
    override operator fun invoke(): Context = try {
        RunestoneSdkSL.moduleMap[Context::class.java] as Context
    } catch (e: Exception) {
        throw NotRegisteredException(e.message.orEmpty())
    }
}
