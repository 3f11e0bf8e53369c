/*
 * Wraps an API outcome as either SUCCESS carrying data or ERROR carrying a result code, and both
 * expose that code through the base property. SUCCESS takes its code from the result-code table's
 * resultSuccess, and transform maps the data while keeping the same table.
 */
package com.samsung.android.rubin.sdk.common.result

sealed class ApiResult<out ResponseData, out ResultCode> constructor(open val code: ResultCode) {
    data class SUCCESS<out ResponseData, out ResultCode>(
        val data: ResponseData,
        internal val targetCode: RunestoneApiResultCode<ResultCode>
    ) : ApiResult<ResponseData, ResultCode>(targetCode.resultSuccess) {
        override fun toString() = "SUCCESS : $data"
    }

    data class ERROR<out ResponseData, out ResultCode>(
        override val code: ResultCode
    ) : ApiResult<ResponseData, ResultCode>(code) {
        override fun toString() = "ERROR : $code"
    }

    internal fun <T> transform(
        transformer: (ResponseData) -> T
    ): ApiResult<T, ResultCode> = when (this) {
        is SUCCESS -> SUCCESS(transformer(data), targetCode)
        is ERROR -> ERROR(code)
    }

    /**
     * Throws ClassCastException when called on ERROR, so check the type first.
     */
    fun toSuccess(): SUCCESS<ResponseData, ResultCode> {
        @Suppress("UNCHECKED_CAST")
        return this as SUCCESS<ResponseData, ResultCode>
    }
}

/**
 * Builds an ERROR holding the table's not-supported-version code.
 */
fun <ResponseData, ResultCode> notSupportedError(targetCode: RunestoneApiResultCode<ResultCode>) =
    ApiResult.ERROR<ResponseData, ResultCode>(targetCode.resultNotSupportedRunestoneVersion)
