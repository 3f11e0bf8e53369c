/*
 * Wraps a receiver as a no-argument callback that casts it to OnRunestoneEventReceiver and calls
 * onReceived each time it is invoked.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.smombie

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import kotlin.jvm.internal.FunctionReference

internal class RunestoneSmombieApiRegisterSmombieEventReceiverClosure1x1(private val receiver: Any?) : Function0<Unit> {
  /**
   * A receiver of another type fails at this cast when invoked, not when wrapped.
   */
  override fun invoke(): Unit = (receiver as OnRunestoneEventReceiver).onReceived()
}
