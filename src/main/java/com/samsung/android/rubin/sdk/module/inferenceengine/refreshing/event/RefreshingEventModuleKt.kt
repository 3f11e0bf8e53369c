/*
 * Lists the RefreshingEventModule implementation classes in declaration order, V16 first, then
 * V24.
 */
@file:JvmName("RefreshingEventModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.event

val refreshingEventModules: List<Class<out RefreshingEventModule>> = listOf(
    V16RefreshingEventModule::class.java,
    V24RefreshingEventModule::class.java
)
