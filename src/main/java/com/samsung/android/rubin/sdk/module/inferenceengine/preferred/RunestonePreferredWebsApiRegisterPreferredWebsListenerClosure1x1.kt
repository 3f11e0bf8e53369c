/*
 * Adapts an OnRunestoneEventReceiver into a no-argument callback; each call simply forwards to its
 * onReceived method.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

internal class RunestonePreferredWebsApiRegisterPreferredWebsListenerClosure1x1(private val receiver: OnRunestoneEventReceiver) : () -> Unit {
    override operator fun invoke() = receiver.onReceived()
}
