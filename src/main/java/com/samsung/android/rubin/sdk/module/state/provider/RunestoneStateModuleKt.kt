/*
 * Lists the state module classes by version, 1.5 first, then 3.5.
 */
@file:JvmName("RunestoneStateModuleKt")

package com.samsung.android.rubin.sdk.module.state.provider

val runestoneStateModules: List<Class<out RunestoneStateModule>> = listOf(
    V15RunestoneStateModule::class.java,
    V35RunestoneStateModule::class.java
)
