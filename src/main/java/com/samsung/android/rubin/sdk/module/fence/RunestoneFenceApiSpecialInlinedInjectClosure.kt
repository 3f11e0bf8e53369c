/*
 * Supplies ContextGetter as the Context-producing function whenever this no-argument function is
 * invoked.
 */
package com.samsung.android.rubin.sdk.module.fence

import android.content.Context

object RunestoneFenceApiSpecialInlinedInjectClosure : Function0<Function0<Context>> {
    override fun invoke(): Function0<Context> = ContextGetter
}
