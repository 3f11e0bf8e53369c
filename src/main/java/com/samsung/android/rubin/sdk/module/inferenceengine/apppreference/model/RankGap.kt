/*
 * Holds one package name with a Long rank gap, each field tagged with a @ContractKey string.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model

import com.samsung.android.rubin.sdk.common.ContractKey

data class RankGap(
    @ContractKey(key = "package_name") val packageName: String = "",
    @ContractKey(key = "rank_gap") val rankGap: Long = -1L
)
