/*
 * Supplies ContextLookup as the lazy context provider for RunestoneTpoContextApi.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import android.content.Context

internal object InjectContextFactory : () -> (() -> Context) {
    override fun invoke() = ContextLookup
}
