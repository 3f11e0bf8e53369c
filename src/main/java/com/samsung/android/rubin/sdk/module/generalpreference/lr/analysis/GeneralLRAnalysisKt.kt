/*
 * Registers the analysis implementation classes; V30GeneralLRAnalysis is the only one.
 */
@file:JvmName("GeneralLRAnalysisKt")

package com.samsung.android.rubin.sdk.module.generalpreference.lr.analysis

val analysisModules: List<Class<out GeneralLRAnalysis>> = listOf(V30GeneralLRAnalysis::class.java)
