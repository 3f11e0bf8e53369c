/*
 * Describes a car as an immutable value whose properties each name their key, with is_confident
 * passed through IntToBooleanMapper.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.IntToBooleanMapper

/**
 * When a value is absent, the text fields default to "UNKNOWN", confidence to -1f and isConfident
 * to false.
 */
data class Car(
    @ContractKey(key = "name")
    val name: String = "UNKNOWN",

    @ContractKey(key = "alias")
    val alias: String = "UNKNOWN",

    @ContractKey(key = "address")
    val address: String = "UNKNOWN",

    @ContractKey(key = "confidence")
    val confidence: Float = -1f,

    @ContractKey(key = "is_confident")
    @ContractMapper(IntToBooleanMapper::class)
    val isConfident: Boolean = false
)
