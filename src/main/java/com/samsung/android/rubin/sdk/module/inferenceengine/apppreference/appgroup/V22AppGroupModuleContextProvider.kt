package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.appgroup

import android.content.Context

/**
 * Provides 'V22AppGroupModuleContextLookup' for the lazily injected context.
 */
internal object V22AppGroupModuleContextProvider : () -> () -> Context {
    override fun invoke(): () -> Context {
        return V22AppGroupModuleContextLookup
    }
}
