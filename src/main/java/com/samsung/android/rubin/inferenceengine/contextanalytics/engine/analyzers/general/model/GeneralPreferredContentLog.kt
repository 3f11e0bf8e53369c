/*
 * Holds a label with its feature strings and a timestamp, which is handed to TimeRecord, and
 * @Parcelize generates the Parcelable code.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model

import android.os.Parcelable

import com.samsung.android.rubin.inferenceengine.contextanalytics.models.logger.TimeRecord

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so label, featureList and timestamp make
 * up the parcel.
 */
@Parcelize
data class GeneralPreferredContentLog(
    val label: String,
    val featureList: List<String>,
    private val timestamp: Long
) : TimeRecord(timestamp), Parcelable {
    // Starts with an empty feature list.
    constructor(label: String, timestamp: Long) : this(label, ArrayList(), timestamp)
}
