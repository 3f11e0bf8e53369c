/*
 * Per-API table of result codes: implementations supply five named codes and a decoder for integer
 * contract codes. The default methods translate CommonCode values or raw integers through that
 * table.
 */
package com.samsung.android.rubin.sdk.common.result

interface RunestoneApiResultCode<out T> {
    fun mapToCode(commonCode: CommonCode): T =
        when (commonCode) {
            CommonCode.RESULT_SUCCESS -> resultSuccess
            CommonCode.RESULT_NOT_ALLOWED_PACKAGE -> resultNotAllowedPackage
            CommonCode.RESULT_RUNESTONE_NOT_AVAILABLE -> resultRunestoneNotAvailable
            CommonCode.RESULT_NOT_DEFINED_ERROR -> resultNotDefinedError
            CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION -> resultNotSupportedRunestoneVersion
        }

    fun fromContractCode(code: Int): T

    /**
     * Decodes the integer, then returns SUCCESS with Unit when it equals resultSuccess, or ERROR
     * with the decoded code otherwise.
     */
    fun toApiResult(result: Int): ApiResult<Unit, T> = fromContractCode(result)
        .let {
            if (it == resultSuccess) {
                return@let ApiResult.SUCCESS(Unit, this)
            }
            return@let ApiResult.ERROR(it)
        }
    val resultSuccess: T
    val resultNotAllowedPackage: T
    val resultRunestoneNotAvailable: T
    val resultNotDefinedError: T
    val resultNotSupportedRunestoneVersion: T

    companion object {
        internal const val NOT_RUNESTONE_API_RETURN = -1
    }
}
