/*
 * Returns the MusicContextLookup provider itself, not a Context, so callers get a function to call
 * later.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.Context

object RunestonePreferredMusicApiSpecialInlinedInjectClosure : Function0<Function0<Context>> {

    override fun invoke(): Function0<Context> {
        return MusicContextLookup
    }
}
