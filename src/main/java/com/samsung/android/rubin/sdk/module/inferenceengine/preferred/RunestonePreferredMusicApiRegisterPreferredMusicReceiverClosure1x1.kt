/*
 * Wraps an untyped receiver as a no-argument function that forwards the call to its onReceived
 * callback.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

import kotlin.jvm.internal.FunctionReference

internal class RunestonePreferredMusicApiRegisterPreferredMusicReceiverClosure1x1(private val receiver: Any) :
    Function0<Unit> {

    /**
     * The cast throws if the receiver is not an OnRunestoneEventReceiver.
     */
    override fun invoke() {
        (receiver as OnRunestoneEventReceiver).onReceived()
    }
}
