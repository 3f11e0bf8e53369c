/*
 * Holds one package name with an Int count, each field tagged with a @ContractKey string.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model

import com.samsung.android.rubin.sdk.common.ContractKey

data class CountryApp(
    @ContractKey(key = "package_name") val packageName: String = "",
    @ContractKey(key = "count") val count: Int = -1
)
