/*
 * Maps integer contract codes onto result enums, and exposes through the RunestoneApiResultCode
 * companion which entries stand for success and for the shared failure kinds. Conversion scans the
 * entries in declaration order and falls back to a logged undefined-error result.
 */
package com.samsung.android.rubin.sdk.module.fence

import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e

enum class FenceResultCode(private val contractCode: Int) {
    CONTEXT_FENCE_IS_NOT_WORKING(-1),
    CONTEXT_FENCE_OPERATION_COMPLETED(1),
    CONTEXT_FENCE_OPERATION_FAILED(2),
    CONTEXT_FENCE_INVALID_ARGUMENT(3),
    CONTEXT_FENCE_NON_EXISTENT_KEY(4),
    CONTEXT_FENCE_TOO_FEW_CONDITIONS(5),
    CONTEXT_FENCE_TOO_MANY_CONDITIONS(6),
    CONTEXT_FENCE_TOO_MANY_CONTEXT_FENCES(7),
    CONTEXT_FENCE_ALREADY_USED_KEY(8),
    CONTEXT_FENCE_CONTAINS_UNSUPPORTED_CONDITIONS(9),
    /**
     * These entries share -1 with CONTEXT_FENCE_IS_NOT_WORKING, so their contract code cannot tell
     * them apart.
     */
    RESULT_NOT_ALLOWED_PACKAGE(-1),
    RESULT_RUNESTONE_NOT_AVAILABLE(-1),
    RESULT_NOT_DEFINED_ERROR(-1),
    RESULT_NOT_SUPPORTED_RUNESTONE_VERSION(-1)
    ;

    companion object : RunestoneApiResultCode<FenceResultCode> {
        override val resultSuccess = CONTEXT_FENCE_OPERATION_COMPLETED
        override val resultNotAllowedPackage = RESULT_NOT_ALLOWED_PACKAGE
        override val resultRunestoneNotAvailable = RESULT_RUNESTONE_NOT_AVAILABLE
        override val resultNotDefinedError = RESULT_NOT_DEFINED_ERROR
        override val resultNotSupportedRunestoneVersion = RESULT_NOT_SUPPORTED_RUNESTONE_VERSION

        override fun fromContractCode(input: Int): FenceResultCode {
            // firstOrNull takes the first match in declaration order. Input -1 therefore yields
            // CONTEXT_FENCE_IS_NOT_WORKING and never a RESULT_ entry, and input 10 matches nothing
            // and falls through to the fallback.
            return FenceResultCode.values().firstOrNull { it.contractCode == input } ?: run {
                // The logger is resolved from the locator here. If none is registered, the lookup
                // throws NotRegisteredException instead of returning the fallback.
                RunestoneSdkSL.get<RunestoneLogger>()
                    .e("NOT DEFINED CONTRACT CODE : $input")
                RESULT_NOT_DEFINED_ERROR
            }
        }
    }
}
