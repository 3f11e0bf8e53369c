/*
 * Holds a label, a feature list and a private timestamp. Conversion passes the features before the
 * timestamp, and the features default to an empty list.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.model

import com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model.GeneralLRLog as OriginalGeneralLRLog

data class GeneralLRLog(val label: String, private val timestamp: Long, val featureList: List<String> = mutableListOf()) {
    fun toOriginalModel() = OriginalGeneralLRLog(this.label, this.featureList, this.timestamp)
}
