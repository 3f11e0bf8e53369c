/*
 * Singleton provider whose invoke returns the same V15PreferredAppsModuleInject1Inner object on
 * every call, a supplier of Context.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.preferredapp

import android.content.Context

internal object V15PreferredAppsModuleSpecialInlinedInjectClosure : Function0<Function0<Context>> {
    override fun invoke(): Function0<Context> {
        return V15PreferredAppsModuleInject1Inner
    }
}
