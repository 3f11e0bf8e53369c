/*
 * Declares how GeneralLRLog entries are added one at a time, submitted, or submitted as a list,
 * each call reporting through an ApiResult, and lists the implementing classes.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.insertion

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.lr.model.GeneralLRLog

interface GeneralLRInsertion : UsingUri {
    fun addLog(log: GeneralLRLog): ApiResult<Unit, GeneralPreferenceResultCode>
    fun submitLog(): ApiResult<Unit, GeneralPreferenceResultCode>
    fun submitLogBulk(logs: List<GeneralLRLog>): ApiResult<Unit, GeneralPreferenceResultCode>
}

/**
 * Holds Class objects rather than instances, with one entry.
 */
val insertionModules: List<Class<out GeneralLRInsertion>> = listOf(
    V30GeneralLRInsertion::class.java
)
