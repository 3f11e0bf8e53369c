package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model

import com.samsung.android.rubin.sdk.common.ContractKey

data class GeneralPreferredContent(
    /**
     * Model name
     */
    @ContractKey(key = "model")
    val model: String = "UNKNOWN",
    /**
     * Label constant, which is used to indicate this preference.
     */
    @ContractKey(key = "label")
    val label: String = "UNKNOWN",
    /**
     * Start time of preferred time.
     */
    @ContractKey(key = "start_time")
    val startTime: Long = -1L,
    /**
     * End time of preferred time.
     */
    @ContractKey(key = "end_time")
    val endTime: Long = -1L,
    /**
     * Week type.
     */
    @ContractKey(key = "week_type")

    val weekType: Long = -1L,
    /**
     * TPO context of preference.
     */
    @ContractKey(key = "tpo_context")
    val tpoContext: String = "UNKNOWN",
    /**
     * Reference ID of the TPO context.
     */
    @ContractKey(key = "tpo_reference_id")
    val tpoReferenceId: Long = -1L,
    /**
     * Confidence for each preference.
     */
    @ContractKey(key = "confidence")
    val confidence: Float = -1.0f
)
