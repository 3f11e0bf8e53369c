/*
 * Singleton provider whose invoke returns the same V15PreferredAppsModuleInject2Inner object on
 * every call, a supplier of the RunestoneLogger.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.preferredapp

import com.samsung.android.rubin.sdk.common.RunestoneLogger

internal object V15PreferredAppsModuleSpecialInlinedInjectClosure2 : Function0<Function0<RunestoneLogger>> {
    override fun invoke(): Function0<RunestoneLogger> {
        return V15PreferredAppsModuleInject2Inner
    }
}
