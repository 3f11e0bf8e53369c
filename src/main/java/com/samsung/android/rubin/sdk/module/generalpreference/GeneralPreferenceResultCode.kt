/*
 * Maps integer contract codes returned by the Runestone service to GeneralPreferenceResultCode
 * entries. The companion object implements RunestoneApiResultCode by naming the entries that stand
 * for success and the shared failure cases, and fromContractCode turns a raw integer back into an
 * entry.
 */
package com.samsung.android.rubin.sdk.module.generalpreference

import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e

/**
 * contractCode is the integer the service reports, and four entries share -1.
 */
public enum class GeneralPreferenceResultCode(private val contractCode:Int) {
    RESULT_SUCCESS(1),
    RESULT_FAIL_EMPTY_MODEL(2),
    RESULT_FAIL_EMPTY_LABELS(3),
    RESULT_FAIL_EMPTY_FEATURES(4),
    RESULT_FAIL_EMPTY_RESULT(5),
    RESULT_FAIL_SCRIPT_MODE(8),
    RESULT_FAIL_OTHERS(9),
    RESULT_NOT_PERMITTED_PACKAGE(100),
    RESULT_NOT_ALLOWED_PACKAGE(-1),
    RESULT_RUNESTONE_NOT_AVAILABLE(-1),
    RESULT_NOT_DEFINED_ERROR(-1),
    RESULT_NOT_SUPPORTED_RUNESTONE_VERSION(-1)
    ;

    companion object : RunestoneApiResultCode<GeneralPreferenceResultCode> {
        val logger: () -> RunestoneLogger by lazy { RunestoneSdkSL.get() }

        override val resultSuccess: GeneralPreferenceResultCode = RESULT_SUCCESS
        override val resultNotAllowedPackage: GeneralPreferenceResultCode = RESULT_NOT_ALLOWED_PACKAGE
        override val resultRunestoneNotAvailable: GeneralPreferenceResultCode = RESULT_RUNESTONE_NOT_AVAILABLE
        override val resultNotDefinedError: GeneralPreferenceResultCode = RESULT_NOT_DEFINED_ERROR
        override val resultNotSupportedRunestoneVersion: GeneralPreferenceResultCode = RESULT_NOT_SUPPORTED_RUNESTONE_VERSION

        /**
         * Scans entries in declaration order and keeps the first match, so 8 gives
         * RESULT_FAIL_SCRIPT_MODE and -1 gives RESULT_NOT_ALLOWED_PACKAGE; an unknown code such as
         * 6 logs an error and returns RESULT_NOT_DEFINED_ERROR.
         */
        override fun fromContractCode(code: Int): GeneralPreferenceResultCode {
            return values().find { it.contractCode == code }
                    ?: RESULT_NOT_DEFINED_ERROR.also { RunestoneSdkSL.get<RunestoneLogger>().e("NOT DEFINED CONTRACT CODE : $code") }
        }

    }

}
