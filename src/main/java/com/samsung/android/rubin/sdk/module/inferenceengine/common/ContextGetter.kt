/*
 * Supplies the Context registered in RunestoneSdkSL's module map.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.common

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

internal object ContextGetter : () -> Context {
  override fun invoke(): Context =
    try {
      RunestoneSdkSL.moduleMap[Context::class.java] as Context
    } catch (e: Exception) {
      // Any failure becomes a NotRegisteredException: a missing entry that fails the non-null
      // cast, or a wrong type. It keeps the original message, or uses an empty one if there is
      // none.
      throw NotRegisteredException(e.message ?: "")
    }
}
