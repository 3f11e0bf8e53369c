package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

import kotlin.jvm.internal.FunctionReference

internal class RunestonePreferredMusicApiRegisterPreferredGenresArtistsReceiverClosure1x1(receiver: Any) :
    FunctionReference(0, receiver, OnRunestoneEventReceiver::class.java, "onReceived", "onReceived()V", 0),
    Function0<Unit> {

    override fun invoke() {
        (receiver as OnRunestoneEventReceiver).onReceived()
    }
}
