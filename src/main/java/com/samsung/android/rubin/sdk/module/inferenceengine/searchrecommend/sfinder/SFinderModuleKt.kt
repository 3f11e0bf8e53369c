/*
 * Lists the SFinderModule implementation classes; the list holds only V30SFinderModule.
 */
@file:JvmName("SFinderModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.sfinder

val sFinderModules: List<Class<out SFinderModule>> =
    listOf(
        V30SFinderModule::class.java
    )
