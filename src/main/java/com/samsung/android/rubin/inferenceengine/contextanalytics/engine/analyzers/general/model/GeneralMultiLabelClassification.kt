/*
 * Parcelable grouping of GeneralLRLog entries under one label, with Parcelize generating the
 * parceling code.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneralMultiLabelClassification(
    val label: String,
    val logs: List<GeneralLRLog>
) : Parcelable
