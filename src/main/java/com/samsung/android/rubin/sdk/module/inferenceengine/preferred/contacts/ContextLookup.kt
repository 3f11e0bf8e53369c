/*
 * Supplies an Android Context on demand by reading it from the RunestoneSdkSL module map and
 * turning any lookup failure into a NotRegisteredException.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Resolves the Context registered in the service locator.
object ContextLookup : () -> Context {
    override fun invoke(): Context {
        return try {
            val moduleMap = RunestoneSdkSL.moduleMap
            // An absent (null) or non-Context entry makes this cast throw, and the catch below
            // rethrows it as NotRegisteredException.
            moduleMap[Context::class.java] as Context
        } catch (exception: Exception) {
            // A null exception message is replaced with an empty string, so a message is always
            // passed on.
            throw NotRegisteredException(exception.message ?: "")
        }
    }
}
