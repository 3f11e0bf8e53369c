/*
 * Lets an implementer supply only contractTpoContext; category and subCategory are recomputed from
 * its contract fields on each access, and a null field reads as UNKNOWN.
 */
package com.samsung.android.rubin.sdk.common

import contract.ContractTpoContext

interface TpoContext {

    val contractTpoContext: ContractTpoContext

    val category: TpoCategory
        get() = TpoCategory.fromContractCategory(
            contractTpoContext.category ?: ContractTpoContext.Category.UNKNOWN
        )

    val subCategory: TpoSubCategory
        get() = TpoSubCategory.fromContractCategory(
            contractTpoContext.subCategory ?: ContractTpoContext.SubCategory.UNKNOWN
        )
}
