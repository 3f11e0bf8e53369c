/*
 * Converts a trip type name into its TripType constant by exact name match.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.trip.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

internal class TripTypeMapper : ContractMapperInterface<String, TripType> {
    override fun map(from: String): TripType = try {
        TripType.valueOf(from)
    } catch (e: IllegalArgumentException) {
        // Input is not trimmed, so " X" falls back to UNKNOWN.
        TripType.UNKNOWN
    } catch (e: NullPointerException) {
        TripType.UNKNOWN
    }
}
