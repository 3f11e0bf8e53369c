@file:JvmName("SmombieEventModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.event

/**
 * The list of event module class.
 */
internal val smombieEventModules: List<Class<out SmombieEventModule>> = listOf(
  V34SmombieEventModule::class.java
)
