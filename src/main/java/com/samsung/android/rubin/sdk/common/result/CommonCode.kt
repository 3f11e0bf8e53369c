/*
 * Generic result codes, whose companion serves as their own RunestoneApiResultCode table, with
 * each property mapped to the enum constant of the same meaning.
 */
package com.samsung.android.rubin.sdk.common.result

enum class CommonCode {
    RESULT_SUCCESS,
    RESULT_NOT_ALLOWED_PACKAGE,
    RESULT_RUNESTONE_NOT_AVAILABLE,
    RESULT_NOT_DEFINED_ERROR,
    RESULT_NOT_SUPPORTED_RUNESTONE_VERSION,
    ;

    companion object : RunestoneApiResultCode<CommonCode> {
        override val resultSuccess: CommonCode = RESULT_SUCCESS
        override val resultNotAllowedPackage: CommonCode = RESULT_NOT_ALLOWED_PACKAGE
        override val resultRunestoneNotAvailable: CommonCode = RESULT_RUNESTONE_NOT_AVAILABLE
        override val resultNotDefinedError: CommonCode = RESULT_NOT_DEFINED_ERROR
        override val resultNotSupportedRunestoneVersion: CommonCode = RESULT_NOT_SUPPORTED_RUNESTONE_VERSION
        /**
         * Always throws, because these codes have no integer contract mapping, so toApiResult on
         * this table throws too.
         */
        override fun fromContractCode(code: Int): CommonCode =
            throw NotImplementedError("Cannot use this method due to CommonCode does not come from contract")
    }
}
