/*
 * Hands out LoggerResolver as the lazy initializer through which modules obtain their
 * RunestoneLogger.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.countryapp

import com.samsung.android.rubin.sdk.common.RunestoneLogger

internal object LoggerLookup : Function0<Function0<RunestoneLogger>> {
    override fun invoke(): Function0<RunestoneLogger> = LoggerResolver
}
