/*
 * Data holder pairing a menu type with menu names, tagged by ContractKey as "type" and "result".
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.model

import com.samsung.android.rubin.sdk.common.ContractKey

data class SettingsMenu(
    @ContractKey(key = "type")
    val type: String = "UNKNOWN",
    @ContractKey(key = "result")
    val menus: List<String> = arrayListOf()
)
