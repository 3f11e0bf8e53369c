/*
 * Groups many entry maps under one collection id; time and timezone default to now and the default
 * zone.
 */
package com.samsung.android.rubin.sdk.module.generalcollection.model

import java.util.TimeZone

data class MultiCollectionLog(
    var collectionId: String = "",
    var cdl: List<Map<String, String>>,
    var time: Long = System.currentTimeMillis(),
    var timezone: String = TimeZone.getDefault().id
)
