/*
 * Lists the classes that implement AppGroupModule, which here is only V22AppGroupModule.
 */
@file:JvmName("AppGroupModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.appgroup

val appGroupModules = listOf<Class<out AppGroupModule>>(V22AppGroupModule::class.java)
