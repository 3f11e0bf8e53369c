/*
 * Returns the getAllTpo() entry whose contract context's toString() equals the input, else
 * Tpo.Unknown.UNKNOWN.
 */
package com.samsung.android.rubin.sdk.common

class TpoContextMapper : ContractMapperInterface<String, TpoContext> {
    override fun map(from: String): TpoContext =
        getAllTpo().find { it.contractTpoContext.toString() == from } ?: Tpo.Unknown.UNKNOWN
}
