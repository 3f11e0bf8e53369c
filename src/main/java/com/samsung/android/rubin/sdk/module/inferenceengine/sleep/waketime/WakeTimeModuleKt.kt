/*
 * Lists the WakeTimeModule implementation classes, here only V30WakeTimeModule.
 */
@file:JvmName("WakeTimeModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.waketime

val wakeTimeModules = listOf<Class<out WakeTimeModule>>(V30WakeTimeModule::class.java)
