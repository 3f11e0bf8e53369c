/*
 * Fetches the Android Context registered in the SDK service locator and turns any failed lookup
 * into a NotRegisteredException.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.Context

import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

object DeviceContextLookup : Function0<Context> {

    override fun invoke(): Context {
        try {
            // A missing entry comes back as null, so this cast throws and the catch handles it.
            return RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
