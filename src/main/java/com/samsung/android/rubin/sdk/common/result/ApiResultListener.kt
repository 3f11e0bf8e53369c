/*
 * Callback pair that receives either the success or the error variant of an ApiResult.
 */
package com.samsung.android.rubin.sdk.common.result

interface ApiResultListener<ResponseData, ResultCode> {
    fun onSuccess(success: ApiResult.SUCCESS<ResponseData, ResultCode>)
    fun onError(error: ApiResult.ERROR<ResponseData, ResultCode>)
}
