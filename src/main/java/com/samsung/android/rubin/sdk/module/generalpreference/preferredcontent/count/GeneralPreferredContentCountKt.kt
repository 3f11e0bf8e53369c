/*
 * Registers the count implementation classes; the list holds only the Runestone 3.0 version.
 */
@file:JvmName("GeneralPreferredContentCountKt")

package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.count

val countModules: List<Class<out GeneralPreferredContentCount>> = listOf(
    V30GeneralPreferredContentCount::class.java
)
