/*
 * Converts From values to To; the bundling flag defaults to true.
 */
package com.samsung.android.rubin.sdk.common

interface ContractMapperInterface<From, To> {
    fun map(contract: From): To
    fun isEnableToBundle():Boolean = true
}
