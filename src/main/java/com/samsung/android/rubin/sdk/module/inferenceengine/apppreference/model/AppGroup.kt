/*
 * Holds one record linking a package name to a paired package name, with hit and total counts and
 * a confidence flag and score.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper

data class AppGroup(
    @ContractKey(key = "package_name") val packageName: String = "",
    @ContractKey(key = "pair_package_name") val pairPackageName: String = "",
    @ContractKey(key = "hit_count") val hitCount: Int = -1,
    @ContractKey(key = "total_count") val totalCount: Int = -1,
    @ContractKey(key = "is_confident") @ContractMapper(IntToBooleanMapper::class) val isConfident: Boolean = false,
    @ContractKey(key = "confidence") val confidence: Float = -1.0f
)
