/*
 * Adapts WeekType.fromString to the string-to-WeekType mapper interface.
 */
package com.samsung.android.rubin.sdk.common

class WeekTypeMapper : ContractMapperInterface<String, WeekType> {
    override fun map(from: String): WeekType {
        return WeekType.fromString(from)
    }
}
