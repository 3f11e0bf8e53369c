package com.samsung.android.rubin.sdk.module.inferenceengine.smombie

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReference

internal class RunestoneSmombieApiRegisterSmombieEventReceiverClosure1x1(receiver: Any?) : FunctionReference(0, receiver, OnRunestoneEventReceiver::class.java, "onReceived", "onReceived()V", 0), Function0<Unit> {
  override fun invoke(): Unit = (receiver as OnRunestoneEventReceiver).onReceived()
}
