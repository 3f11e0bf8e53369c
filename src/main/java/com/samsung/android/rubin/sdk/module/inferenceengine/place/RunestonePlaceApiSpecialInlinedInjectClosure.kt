/*
 * Singleton function whose invoke returns RunestonePlaceApiContextGetter, resolved inside
 * RunestoneSdkSL's run scope, as a Context supplier.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place

import android.content.Context

import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

object RunestonePlaceApiSpecialInlinedInjectClosure : Function0<() -> Context> {
  override fun invoke() = RunestoneSdkSL.run { RunestonePlaceApiContextGetter }
}
