/*
 * Parcelable grouping of GeneralLRContent items under one label, with Parcelize generating the
 * parceling code.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneralMultiLabelClassificationContent(
    val label: String,
    val contents: List<GeneralLRContent>
) : Parcelable
