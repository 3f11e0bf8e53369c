/*
 * A Parcelable log entry pairing a label with feature strings. Its timestamp is passed up to
 * TimeRecord.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model

import android.os.Parcelable
import com.samsung.android.rubin.inferenceengine.contextanalytics.models.logger.TimeRecord
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneralLRLog(
    val label: String,
    val featureList: List<String>,
    private val timestamp: Long
) : Parcelable, TimeRecord(timestamp) {
    /**
     * Starts with a fresh empty feature list, for logs created before any features are known.
     */
    constructor(label: String, timestamp: Long) : this(label, ArrayList<String>(), timestamp)
}
