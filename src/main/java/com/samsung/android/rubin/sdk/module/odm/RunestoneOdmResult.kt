package com.samsung.android.rubin.sdk.module.odm

import com.samsung.android.rubin.sdk.common.ContractKey

/**
 * ODM result data object which describes result.
 */
data class RunestoneOdmResult(
    @field:ContractKey(key = "data_name")
    val dataName: String = "UNKNOWN",

    @field:ContractKey(key = "analyzed_timestamp")
    val analyzedTimestamp: Long = -1,

    @field:ContractKey(key = "data_version")
    val dataVersion: Int = -1,

    @field:ContractKey(key = "data")
    val data: String = "{}"
)
