package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model

import com.samsung.android.rubin.sdk.common.ContractKey

data class GeneralPreferredContent(
    /**
     * Model name
     */
    @ContractKey(key = "model")
    val model: String,
    /**
     * Label constant, which is used to indicate this preference.
     */
    @ContractKey(key = "label")
    val label: String,
    /**
     * Start time of preferred time.
     */
    @ContractKey(key = "start_time")
    val startTime: Long,
    /**
     * End time of preferred time.
     */
    @ContractKey(key = "end_time")
    val endTime: Long,
    /**
     * Week type.
     */
    @ContractKey(key = "week_type")

    val weekType: Long,
    /**
     * TPO context of preference.
     */
    @ContractKey(key = "tpo_context")
    val tpoContext: String,
    /**
     * Reference ID of the TPO context.
     */
    @ContractKey(key = "tpo_reference_id")
    val tpoReferenceId: Long,
    /**
     * Confidence for each preference.
     */
    @ContractKey(key = "confidence")
    val confidence: Float
)
