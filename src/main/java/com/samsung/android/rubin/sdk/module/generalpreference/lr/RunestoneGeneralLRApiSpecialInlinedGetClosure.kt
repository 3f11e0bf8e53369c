/*
 * Provides the locator's Context as a function object that takes no arguments.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Looks up the registered Context in the service locator.
object RunestoneGeneralLRApiSpecialInlinedGetClosure : () -> Context {
    override fun invoke(): Context {
        return try {
            // A missing or wrongly typed entry makes the cast throw; any exception is rethrown as
            // NotRegisteredException, with an empty message when the cause has none.
            RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
