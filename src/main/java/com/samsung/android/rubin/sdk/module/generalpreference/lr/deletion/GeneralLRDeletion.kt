/*
 * Declares a deletion call that returns Unit or a result code, with a list of implementing classes
 * that mirrors the count module.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.deletion

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

interface GeneralLRDeletion : UsingUri {
    fun delete(): ApiResult<Unit, GeneralPreferenceResultCode>
}

val deletionModules = listOf<Class<out GeneralLRDeletion>>(
    V30GeneralLRDeletion::class.java
)
