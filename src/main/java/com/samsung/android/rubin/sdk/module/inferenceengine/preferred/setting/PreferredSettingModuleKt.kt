/*
 * Lists PreferredSettingModule implementation classes, here only V15PreferredSettingModule, under
 * a fixed JVM class name.
 */
@file:JvmName("PreferredSettingModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting

val preferredSettingModules: List<Class<out PreferredSettingModule>> = listOf(
    V15PreferredSettingModule::class.java
)
