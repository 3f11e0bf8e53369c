/*
 * Fetches the Context stored under Context::class.java in RunestoneSdkSL.moduleMap, and exposes
 * that fetch as a callable object.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

object PreferredWebsContextLookup : () -> Context {
    override operator fun invoke(): Context {
        return try {
            // A null entry, or an entry of another type, fails this cast and is rethrown below
            // with the same message.
            RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            // A missing registration surfaces as NotRegisteredException
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
