/*
 * Converts a stored state name into a TripState constant by exact, case-sensitive name match.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.trip.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

internal class TripEventStateMapper : ContractMapperInterface<String, TripState> {
    override fun map(from: String): TripState {
        return try {
            TripState.valueOf(from)
        } catch (e: IllegalArgumentException) {
            TripState.UNKNOWN
        } catch (e: NullPointerException) {
            TripState.UNKNOWN
        }
    }
}
