/*
 * Converts a string naming a CountryType constant into that enum value.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class CountryTypeMapper : ContractMapperInterface<String, CountryType> {
    override fun map(from: String): CountryType {
        var to = CountryType.UNKNOWN
        try {
            // valueOf needs the exact, case-sensitive constant name; any other string throws
            // IllegalArgumentException, which is swallowed, so UNKNOWN is returned.
            to = CountryType.valueOf(from)
        } catch (e: IllegalArgumentException) {
        } catch (e: NullPointerException) {
        }
        return to
    }
}
