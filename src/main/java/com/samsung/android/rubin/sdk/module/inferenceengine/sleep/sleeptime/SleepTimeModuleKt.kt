/*
 * Lists the SleepTimeModule implementation classes, holding only V15SleepTimeModule.
 */
@file:JvmName("SleepTimeModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeptime

val sleepTimeModules: List<Class<out SleepTimeModule>> = listOf(V15SleepTimeModule::class.java)
