/*
 * Wraps an OnRunestoneEventReceiver as a no-argument function, so calling the closure forwards
 * straight to its onReceived callback.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

internal class RunestoneSleepApiRegisterSleepTimeReceiverClosure1x1(private val onReceivedListener: OnRunestoneEventReceiver) : () -> Unit {

    override fun invoke() {
        onReceivedListener.onReceived()
    }
}
