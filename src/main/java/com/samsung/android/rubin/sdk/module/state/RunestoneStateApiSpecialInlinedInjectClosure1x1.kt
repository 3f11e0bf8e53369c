/*
 * Supplies the Context that RunestoneStateApi's injectCtx returns, read from the shared
 * RunestoneSdkSL.moduleMap where RunestoneStateApi's constructor stores it.
 */
package com.samsung.android.rubin.sdk.module.state

import android.content.Context

import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Looks up the application context registered with the service locator.
object RunestoneStateApiSpecialInlinedInjectClosure1x1 : () -> Context {
    override fun invoke(): Context {
        return try {
            RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            // A missing entry (null cast) and a non-Context value both end up here.
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
