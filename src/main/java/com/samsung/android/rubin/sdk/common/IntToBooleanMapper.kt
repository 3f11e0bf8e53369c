/*
 * Turns the integer flags 0 and 1 into false and true, throws IllegalArgumentException for any
 * other value, and reports that it cannot be bundled.
 */
package com.samsung.android.rubin.sdk.common

internal class IntToBooleanMapper : ContractMapperInterface<Int, Boolean> {

    override fun isEnableToBundle(): Boolean = false

    override fun map(contract: Int): Boolean = when (contract) {
        0 -> false
        1 -> true
        else -> {
            throw IllegalArgumentException("Given number is not 1 or 0")
        }
    }
}
