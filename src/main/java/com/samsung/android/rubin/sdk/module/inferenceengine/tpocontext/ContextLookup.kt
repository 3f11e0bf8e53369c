/*
 * Supplies the Android Context stored in the service locator's module map as a no-argument
 * function, turning any lookup failure into NotRegisteredException.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import android.content.Context

import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Resolves the registered Context from the service locator.
internal object ContextLookup : () -> Context {

    override fun invoke(): Context =
        try {
            // An absent entry or a value of another type makes this cast throw, which the catch
            // below reports.
            RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            // A failure without a message yields an empty message.
            throw NotRegisteredException(e.message ?: "")
        }
}
