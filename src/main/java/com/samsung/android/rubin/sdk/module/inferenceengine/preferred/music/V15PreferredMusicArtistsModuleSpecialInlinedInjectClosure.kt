package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.music

import android.content.Context

import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Resolves the injected Context provider through the SDK service locator.
object V15PreferredMusicArtistsModuleSpecialInlinedInjectClosure :
    () -> () -> Context {
  override fun invoke() : () -> Context {
    val sl = RunestoneSdkSL
    return V15PreferredMusicGenreModuleSpecialInlinedInjectClosure1x1
  }
}
