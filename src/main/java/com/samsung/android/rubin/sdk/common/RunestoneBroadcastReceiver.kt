/*
 * Wraps a Kotlin lambda as a BroadcastReceiver and passes each received intent to it. The
 * secondary constructor takes a lambda that does not need the intent.
 */
package com.samsung.android.rubin.sdk.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RunestoneBroadcastReceiver(private val onReceive: (intent: Intent) -> Unit) : BroadcastReceiver() {

    constructor(onReceive: () -> Unit) : this({ intent -> onReceive() })

    override fun onReceive(context: Context, intent: Intent) {
        onReceive.invoke(intent)
    }
}
