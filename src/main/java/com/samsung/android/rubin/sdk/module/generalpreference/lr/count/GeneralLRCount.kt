/*
 * Defines a count call that returns an Int or a GeneralPreferenceResultCode, plus the list of
 * implementing classes.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.count

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

interface GeneralLRCount : UsingUri {
    fun count(): ApiResult<Int, GeneralPreferenceResultCode>
}

val countModules = listOf<Class<out GeneralLRCount>>(
    V30GeneralLRCount::class.java
)
