/*
 * Registers the analysis implementation classes; the list holds only the version requiring
 * Runestone 3.0.
 */
@file:JvmName("GeneralPreferredContentAnalysisKt")

package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.analysis

val analysisModules: List<Class<out GeneralPreferredContentAnalysis>> = listOf(
    V30GeneralPreferredContentAnalysis::class.java
)
