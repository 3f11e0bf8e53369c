/*
 * Holds one user profile record as fields tagged with ContractKey names. periodType is a
 * PeriodType and names PeriodTypeMapper through ContractMapper; every other field is a String.
 * Each parameter has a default, so a record built without a value shows "UNKNOWN", or UNKNOWN_TYPE
 * for periodType, rather than null.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

/**
 * Keys differ from property names for createdTime ("create_time") and frequency ("frequence"), so
 * renaming a property leaves its key unchanged. score and frequency are Strings, so any numeric
 * use needs parsing.
 */
data class UserProfile(
    @ContractKey(key = "version")
    val version: String = "UNKNOWN",
    @ContractKey(key = "create_time")
    val createdTime: String = "UNKNOWN",
    @ContractKey(key = "period_type")
    @ContractMapper(PeriodTypeMapper::class)
    val periodType: PeriodType = PeriodType.UNKNOWN_TYPE,
    @ContractKey(key = "category")
    val category: String = "UNKNOWN",
    @ContractKey(key = "feature_type")
    val featureType: String = "UNKNOWN",
    @ContractKey(key = "data_type")
    val dataType: String = "UNKNOWN",
    @ContractKey(key = "score_type")
    val scoreType: String = "UNKNOWN",
    @ContractKey(key = "value")
    val value: String = "UNKNOWN",
    @ContractKey(key = "title")
    val title: String = "UNKNOWN",
    @ContractKey(key = "frequence")
    val frequency: String = "UNKNOWN",
    @ContractKey(key = "score")
    val score: String = "UNKNOWN",
    @ContractKey(key = "data1")
    val data1: String = "UNKNOWN",
    @ContractKey(key = "data2")
    val data2: String = "UNKNOWN",
    @ContractKey(key = "data3")
    val data3: String = "UNKNOWN",
    @ContractKey(key = "data4")
    val data4: String = "UNKNOWN",
    @ContractKey(key = "data5")
    val data5: String = "UNKNOWN",
    @ContractKey(key = "data6")
    val data6: String = "UNKNOWN",
    @ContractKey(key = "data7")
    val data7: String = "UNKNOWN",
    @ContractKey(key = "data8")
    val data8: String = "UNKNOWN",
    @ContractKey(key = "data9")
    val data9: String = "UNKNOWN",
    @ContractKey(key = "data10")
    val data10: String = "UNKNOWN"
)
