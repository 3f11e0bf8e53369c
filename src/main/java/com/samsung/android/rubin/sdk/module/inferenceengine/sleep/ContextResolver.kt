package com.samsung.android.rubin.sdk.module.inferenceengine.sleep

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

/** Looks up the registered [Context] in the service locator; any failure is reported as [NotRegisteredException].
 */
object ContextResolver : () -> Context {
    override fun invoke(): Context =
        try {
            RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
}
