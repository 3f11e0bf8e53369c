/*
 * Turns integer contract codes from the Runestone service into typed results, and its companion
 * supplies the standard success and error values that shared result code expects through
 * RunestoneApiResultCode. Lookup takes the first entry in declaration order whose code matches,
 * and any code with no entry is logged and becomes RESULT_NOT_DEFINED_ERROR.
 */
package com.samsung.android.rubin.sdk.module.generalcollection

import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e

enum class CollectionResultCode(private val contractCode: Int) {
    RESULT_SUCCESS(1),
    RESULT_FAIL_OTHERS(9),
    RESULT_NOT_PERMITTED_PACKAGE(100),
    RESULT_NOT_DEFINED_METHOD(101),
    RESULT_ICS_DISABLED(102),
    /**
     * These four entries share -1, so fromContractCode(-1) returns RESULT_NOT_ALLOWED_PACKAGE, the
     * first of them in declaration order.
     */
    RESULT_NOT_ALLOWED_PACKAGE(-1),
    RESULT_RUNESTONE_NOT_AVAILABLE(-1),
    RESULT_NOT_DEFINED_ERROR(-1),
    RESULT_NOT_SUPPORTED_RUNESTONE_VERSION(-1);
    companion object : RunestoneApiResultCode<CollectionResultCode> {
        override val resultSuccess: CollectionResultCode = RESULT_SUCCESS
        override val resultNotAllowedPackage: CollectionResultCode = RESULT_NOT_ALLOWED_PACKAGE
        override val resultRunestoneNotAvailable: CollectionResultCode = RESULT_RUNESTONE_NOT_AVAILABLE
        override val resultNotDefinedError: CollectionResultCode = RESULT_NOT_DEFINED_ERROR
        override val resultNotSupportedRunestoneVersion: CollectionResultCode = RESULT_NOT_SUPPORTED_RUNESTONE_VERSION
        override fun fromContractCode(contractCode: Int): CollectionResultCode {
            // For example, 100 gives RESULT_NOT_PERMITTED_PACKAGE, while 5 matches nothing, is
            // logged and falls back to RESULT_NOT_DEFINED_ERROR.
            return values().firstOrNull { it.contractCode == contractCode }
                ?: RunestoneSdkSL.run {
                    get<RunestoneLogger>().e("NOT DEFINED CONTRACT CODE : $contractCode")
                    RESULT_NOT_DEFINED_ERROR
                }
        }
    }
}
