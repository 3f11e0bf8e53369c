/*
 * Adapts an OnRunestoneEventReceiver to a no-argument function, and each invoke calls the
 * receiver's onReceived once.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

internal class RunestonePlaceApiRegisterCountryEventReceiverClosure1x1(private val receiver: OnRunestoneEventReceiver) :
  Function0<Unit> {
  override fun invoke() = receiver.onReceived()
}
