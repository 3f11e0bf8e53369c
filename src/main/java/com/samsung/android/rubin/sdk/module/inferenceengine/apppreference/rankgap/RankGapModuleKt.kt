/*
 * Holds the RankGapModule implementation classes, here only V22RankGapModule.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.rankgap

internal val rankGapModules: List<Class<out RankGapModule>> = listOf(
    V22RankGapModule::class.java
)
