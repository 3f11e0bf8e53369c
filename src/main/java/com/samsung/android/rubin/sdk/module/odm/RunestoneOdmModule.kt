/*
 * Declares two reads of ODM results for a key: the latest results, and those between a start and
 * an end timestamp, each returned as a list.
 */
package com.samsung.android.rubin.sdk.module.odm

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode

interface RunestoneOdmModule : UsingUri {
    fun getLatestOdmResult(key: String): ApiResult<List<RunestoneOdmResult>, CommonCode>

    fun getOdmResult(key: String, startTimestamp: Long, endTimeStamp: Long): ApiResult<List<RunestoneOdmResult>, CommonCode>
}
