/*
 * Lists ContextFenceInformation implementation classes; only the 3.0 one is present.
 */
@file:JvmName("ContextFenceInformationKt")

package com.samsung.android.rubin.sdk.module.fence.information

val informationModules: List<Class<out ContextFenceInformation>> = listOf(
    V30ContextFenceInformation::class.java
)
