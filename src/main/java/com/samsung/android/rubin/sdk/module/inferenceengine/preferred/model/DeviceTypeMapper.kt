/*
 * Turns a string into the DeviceType constant of the same name, with UNKNOWN as the fallback for
 * unrecognized input.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class DeviceTypeMapper : ContractMapperInterface<String, DeviceType> {
    override fun map(from: String): DeviceType {
        return try {
            // Matching is exact and case-sensitive, so a name differing only in letter case still
            // maps to UNKNOWN.
            DeviceType.valueOf(from)
        } catch (ex: IllegalArgumentException) {
            DeviceType.UNKNOWN
        } catch (ex: NullPointerException) {
            DeviceType.UNKNOWN
        }
    }
}
