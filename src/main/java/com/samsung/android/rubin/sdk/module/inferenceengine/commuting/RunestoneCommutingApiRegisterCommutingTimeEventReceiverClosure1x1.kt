/*
 * Wraps an OnRunestoneEventReceiver as a no-argument function, so invoking it calls the receiver's
 * onReceived.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

internal class RunestoneCommutingApiRegisterCommutingTimeEventReceiverClosure1x1(private val onReceivedListener: OnRunestoneEventReceiver) : () -> Unit {
    override fun invoke() {
        onReceivedListener.onReceived()
    }
}
