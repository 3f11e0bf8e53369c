/*
 * Contract for version-specific test modules; each call reports success or failure as an ApiResult
 * with a CommonCode.
 */
package com.samsung.android.rubin.sdk.module.runestonetest

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode

interface RunestoneTestModule : UsingUri {
    fun testLogServer(): ApiResult<Unit, CommonCode>
    fun testRunestoneServer(): ApiResult<Unit, CommonCode>
}
