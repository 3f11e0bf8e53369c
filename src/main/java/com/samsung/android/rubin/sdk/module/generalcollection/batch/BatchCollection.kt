/*
 * Declares the contract for sending a multi-entry collection log with a token and start and end
 * times, answering with an ApiResult carrying a CollectionResultCode.
 */
package com.samsung.android.rubin.sdk.module.generalcollection.batch

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalcollection.CollectionResultCode
import com.samsung.android.rubin.sdk.module.generalcollection.model.MultiCollectionLog

interface BatchCollection : UsingUri {
    fun submitLogBulk(
        token: String,
        startTime: Long,
        endTime: Long,
        log: MultiCollectionLog
    ): ApiResult<Unit, CollectionResultCode>
}
