/*
 * Carries a content string with its confidence, isConfident value and update time, and copies all
 * four fields one to one to and from the imported engine class of the same name.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.model

import com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model.GeneralLRContent as OriginalGeneralLRContent

data class GeneralLRContent(
    val content: String,
    val confidence: Float,
    val isConfident: Int,
    val updatedTime: Long
) {
    fun toOriginalModel() = OriginalGeneralLRContent(
        this.content,
        this.confidence,
        this.isConfident,
        this.updatedTime
    )

    companion object {
        // Used by the recommendation reply to wrap each parcelled result.
        fun fromOriginalModel(model: OriginalGeneralLRContent) = GeneralLRContent(
            model.content,
            model.confidence,
            model.isConfident,
            model.updatedTime
        )
    }
}
