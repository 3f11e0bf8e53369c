/*
 * Supplies the Context held in the SDK's service locator through a no-argument function, reporting
 * any failed lookup or cast as NotRegisteredException.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.smombie

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import kotlin.jvm.internal.Lambda

internal object RunestoneSmombieApiContextLookup : Lambda<Context>(0), Function0<Context> {
  override fun invoke(): Context {
    try {
      return RunestoneSdkSL.moduleMap[Context::class.java] as Context
    } catch (e : Exception) {
      // Keeps the caught exception's message, or an empty one when it has none.
      throw NotRegisteredException(e.message ?: "")
    }
  }
}
