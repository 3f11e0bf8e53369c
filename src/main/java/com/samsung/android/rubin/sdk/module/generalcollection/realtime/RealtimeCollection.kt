/*
 * Defines how callers stream collection logs: addLog accepts one SingleCollectionLog and reports
 * the outcome as an ApiResult carrying a CollectionResultCode, and submitLog pushes logs out.
 */
package com.samsung.android.rubin.sdk.module.generalcollection.realtime

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalcollection.CollectionResultCode
import com.samsung.android.rubin.sdk.module.generalcollection.model.SingleCollectionLog

interface RealtimeCollection : UsingUri {
    fun addLog(log: SingleCollectionLog): ApiResult<Unit, CollectionResultCode>

    fun submitLog()
}
