/*
 * Wraps a receiver as a no-argument function; each time it is invoked, it calls the receiver's
 * onReceived.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

internal class RunestoneUserProfileApiRegisterUserProfileReceiverClosure1x1(
    private val onReceivedListener: OnRunestoneEventReceiver
) : () -> Unit {
    override fun invoke() {
        onReceivedListener.onReceived()
    }
}
