/*
 * Data holder pairing a type string with a category list, tagged by ContractKey as "keyword" and
 * "result".
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.model

import com.samsung.android.rubin.sdk.common.ContractKey

data class SFinderCategory(
    @ContractKey(key = "keyword")
    val type: String = "UNKNOWN",
    @ContractKey(key = "result")
    val categories: List<String> = arrayListOf()
)
