/*
 * JvmName makes Java callers see this list on CommutingPatternModuleKt; it holds the single module
 * class V15CommutingPatternModule.
 */
@file:JvmName("CommutingPatternModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingpattern

val commutingPatternModules: List<Class<out CommutingPatternModule>> = listOf(V15CommutingPatternModule::class.java)
