/*
 * Wraps a RunestoneTpoEventReceiver in the two-argument function type that registerListener takes,
 * so each event pair reaches onReceived unchanged.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.model.TpoContextEvent

internal class ReceivedListenerAdapter(private val receiver: RunestoneTpoEventReceiver) :
    (TpoContextEvent, List<TpoContextEvent>) -> Unit {

    override fun invoke(
        updatedContexts: TpoContextEvent,
        recentContexts: List<TpoContextEvent>
    ) {
        receiver.onReceived(updatedContexts, recentContexts)
    }
}
