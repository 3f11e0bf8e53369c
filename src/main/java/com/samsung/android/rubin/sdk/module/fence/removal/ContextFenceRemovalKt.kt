/*
 * Lists ContextFenceRemoval implementation classes; it holds only the one requiring Runestone 3.0.
 */
@file:JvmName("ContextFenceRemovalKt")

package com.samsung.android.rubin.sdk.module.fence.removal

val removalModules: List<Class<out ContextFenceRemoval>> = listOf(
    V30ContextFenceRemoval::class.java
)
