/*
 * Lists the UserProfileModule implementation classes, which here is V15UserProfileModule alone.
 */
@file:JvmName("UserProfileModuleKt")

package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.internal

val userProfileModules: List<Class<out UserProfileModule>> = listOf(
        V15UserProfileModule::class.java
)
