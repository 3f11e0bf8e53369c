/*
 * Provider whose invocation hands back RunestoneRefreshingContextGetter as the Context-supplying
 * function for refreshing-event code.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing

import android.content.Context

internal object RunestoneRefreshingEventApiSpecialInlinedInjectClosure : (() -> () -> Context) {
    override fun invoke(): () -> Context = RunestoneRefreshingContextGetter
}
