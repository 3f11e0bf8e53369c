/*
 * Lists the insertion implementation classes; the list holds exactly one,
 * V30GeneralPreferredContentInsertion.
 */
@file:JvmName("GeneralPreferredContentInsertionKt")

package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.insertion

val insertionModules: List<Class<out GeneralPreferredContentInsertion>> =
    listOf(V30GeneralPreferredContentInsertion::class.java)
