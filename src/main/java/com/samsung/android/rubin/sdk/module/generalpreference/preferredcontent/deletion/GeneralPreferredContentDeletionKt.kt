/*
 * Lists the deletion implementation classes; the list holds exactly one,
 * V30GeneralPreferredContentDeletion.
 */
@file:JvmName("GeneralPreferredContentDeletionKt")

package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.deletion

val deleteModules: List<Class<out GeneralPreferredContentDeletion>> =
    listOf(V30GeneralPreferredContentDeletion::class.java)
