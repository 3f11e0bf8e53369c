/*
 * Lists the BatchCollection implementation classes; the list holds only V30BatchCollection.
 */
@file:JvmName("BatchCollectionKt")

package com.samsung.android.rubin.sdk.module.generalcollection.batch

internal val batchCollectionModules: List<Class<out BatchCollection>> =
    listOf(
        V30BatchCollection::class.java
    )
