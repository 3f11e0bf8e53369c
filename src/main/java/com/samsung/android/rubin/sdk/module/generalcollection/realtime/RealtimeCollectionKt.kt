/*
 * Lists the RealtimeCollection implementation classes; the list holds only V30RealtimeCollection.
 */
@file:JvmName("RealtimeCollectionKt")

package com.samsung.android.rubin.sdk.module.generalcollection.realtime

val realtimeCollectionModules: List<Class<out RealtimeCollection>> = listOf(
    V30RealtimeCollection::class.java
)
