/*
 * Registry of SettingsModule implementation classes; it holds only V30SettingsModule.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.settings

val settingsModules: List<Class<out SettingsModule>> = listOf(
    V30SettingsModule::class.java
)
