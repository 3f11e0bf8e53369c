/*
 * Maps a string to the ValueCategoryType constant whose name matches it exactly, letter case
 * included.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class ValueCategoryTypeMapper : ContractMapperInterface<String, ValueCategoryType> {
    // Unrecognised names fall back to UNKNOWN
    override fun map(from: String): ValueCategoryType {
        var type = ValueCategoryType.UNKNOWN
        try {
            // valueOf needs the exact constant name, so a near match such as a lower-case spelling
            // throws and leaves the preset UNKNOWN.
            type = ValueCategoryType.valueOf(from)
        } catch (e: IllegalArgumentException) {
        } catch (e: NullPointerException) {
        }
        return type
    }
}
