/*
 * Lists the commuting time module implementation classes; the list holds only
 * V15CommutingTimeModule.
 */
@file:JvmName("CommutingTimeModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingtime

val commutingTimeModules: List<Class<out CommutingTimeModule>> = listOf(
    V15CommutingTimeModule::class.java
)
