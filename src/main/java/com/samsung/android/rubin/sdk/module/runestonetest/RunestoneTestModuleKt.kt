/*
 * Lists the candidate module classes that RunestoneTestApi chooses from by version.
 */
@file:JvmName("RunestoneTestModuleKt")

package com.samsung.android.rubin.sdk.module.runestonetest

val runestoneTestModules = listOf<Class<out RunestoneTestModule>>(
    V34RunestoneTestModule::class.java
)
