/*
 * Hands out ContextResolver as the lazy initializer that supplies a Context.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.countryapp

import android.content.Context

internal object ContextLookup : Function0<Function0<Context>> {
    override fun invoke(): Function0<Context> = ContextResolver
}
