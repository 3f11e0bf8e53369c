/*
 * Lists the recommendation implementation classes, here only V30GeneralLRRecommendation, under the
 * JVM name GeneralLRRecommendationKt.
 */
@file:JvmName("GeneralLRRecommendationKt")

package com.samsung.android.rubin.sdk.module.generalpreference.lr.recommendation

val recommendationModules: List<Class<out GeneralLRRecommendation>> = listOf(
    V30GeneralLRRecommendation::class.java
)
