/*
 * Declares the state queries a Runestone state module answers. Each query wraps its value, or a
 * CommonCode failure, in ApiResult, and implementations also expose their provider URIs through
 * UsingUri.
 */
package com.samsung.android.rubin.sdk.module.state.provider

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.state.model.RunestoneAdditionalState
import com.samsung.android.rubin.sdk.module.state.model.RunestoneOperationMode
import com.samsung.android.rubin.sdk.module.state.model.RunestoneState

interface RunestoneStateModule : UsingUri {
    /**
     * V15RunestoneStateModule always answers this with a version error, and
     * V35RunestoneStateModule overrides it.
     */
    fun getAdditionalRunestoneState(): ApiResult<RunestoneAdditionalState, CommonCode>

    fun getRunestoneState(): ApiResult<RunestoneState, CommonCode>

    fun getRunestoneOperationMode(): ApiResult<RunestoneOperationMode, CommonCode>

    fun isRunestoneAvailable(): ApiResult<Boolean, CommonCode>
}
