/*
 * Supplies a Context on demand, throwing NotRegisteredException when the service locator cannot
 * provide one.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Resolves the Context registered in the service locator.
object V15PreferredSettingModuleSpecialInlinedInjectClosure1x1 : () -> Context {
    override fun invoke(): Context {
        return try {
            RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            // Any lookup or cast failure becomes NotRegisteredException, carrying the original
            // message or empty text.
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
