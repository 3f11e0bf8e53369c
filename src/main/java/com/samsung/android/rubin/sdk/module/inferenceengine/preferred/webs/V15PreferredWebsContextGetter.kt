/*
 * Returns the Context stored in RunestoneSdkSL.moduleMap; a missing entry fails the non-null cast,
 * and any such exception becomes NotRegisteredException with the original message or an empty
 * string.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

internal object V15PreferredWebsContextGetter : () -> Context {
    override fun invoke(): Context {
        return try {
            RunestoneSdkSL.moduleMap[Context::class.java] as Context
        } catch (e: Exception) {
            throw NotRegisteredException(e.message.orEmpty())
        }
    }
}
