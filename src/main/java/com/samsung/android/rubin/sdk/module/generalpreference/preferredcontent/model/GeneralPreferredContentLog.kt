/*
 * Holds a labelled, timestamped list of features and converts it into the inference engine's model
 * of the same name by copying each field across.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model

data class GeneralPreferredContentLog(
    val label: String,
    private val timestamp: Long,
    val featureList: List<String> = arrayListOf()
) {
    fun toOriginalModel(): com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model.GeneralPreferredContentLog {
        return com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model.GeneralPreferredContentLog(
            label = this.label,
            featureList = this.featureList,
            timestamp = this.timestamp
        )
    }
}
