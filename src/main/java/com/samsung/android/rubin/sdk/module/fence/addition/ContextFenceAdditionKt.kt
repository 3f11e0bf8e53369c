/*
 * Lists the ContextFenceAddition implementation classes; only the 3.0 one is present.
 */
@file:JvmName("ContextFenceAdditionKt")

package com.samsung.android.rubin.sdk.module.fence.addition

val additionModules: List<Class<out ContextFenceAddition>> = listOf(
    V30ContextFenceAddition::class.java
)
