/*
 * A data record holding content, a Float confidence, an isConfident Int and an updatedTime Long;
 * @Parcelize generates its Parcelable code.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneralLRContent(
    val content: String,
    val confidence: Float,
    val isConfident: Int,
    val updatedTime: Long
) : Parcelable
