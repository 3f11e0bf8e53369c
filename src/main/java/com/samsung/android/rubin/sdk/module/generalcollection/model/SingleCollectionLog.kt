/*
 * Holds a single entry map under one collection id; time and timezone default to now and the
 * default zone.
 */
package com.samsung.android.rubin.sdk.module.generalcollection.model

import java.util.HashMap
import java.util.TimeZone

data class SingleCollectionLog(
    var collectionId: String = "",
    var cd: Map<String, String> = HashMap(),
    var time: Long = System.currentTimeMillis(),
    var timezone: String = TimeZone.getDefault().id
)
