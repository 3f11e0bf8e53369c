/*
 * Wraps each ContractTpoContext.Category in its own constant and converts contract values back,
 * giving UNKNOWN for any value that no constant holds.
 */
package com.samsung.android.rubin.sdk.common

import contract.ContractTpoContext

enum class TpoCategory(private val contractCategory: ContractTpoContext.Category) {
    UNKNOWN(ContractTpoContext.Category.UNKNOWN),
    TIME(ContractTpoContext.Category.TIME),
    PLACE(ContractTpoContext.Category.PLACE),
    OCCASION(ContractTpoContext.Category.OCCASION);

    companion object {
        fun fromContractCategory(contractCategory: ContractTpoContext.Category): TpoCategory {
            // Scans values() in declaration order; for example, Category.PLACE returns PLACE.
            return values().find { it.contractCategory == contractCategory } ?: UNKNOWN
        }
    }
}
