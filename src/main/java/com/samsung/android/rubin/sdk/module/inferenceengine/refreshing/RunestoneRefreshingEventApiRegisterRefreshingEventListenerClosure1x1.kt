/*
 * Wraps an untyped receiver as a no-argument () -> Unit callback.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

// Bound reference to OnRunestoneEventReceiver.onReceived
internal class RunestoneRefreshingEventApiRegisterRefreshingEventListenerClosure1x1(
    private val receiver: Any,
) : () -> Unit {

    /**
     * The cast runs on every call, so a receiver of the wrong type fails with ClassCastException
     * only when the callback fires.
     */
    override fun invoke() {
        (receiver as OnRunestoneEventReceiver).onReceived()
    }
}
