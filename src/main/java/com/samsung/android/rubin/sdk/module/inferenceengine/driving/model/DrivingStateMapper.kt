/*
 * Converts a state name string into a DrivingState constant, and falls back to UNKNOWN when the
 * string names no constant.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.driving.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class DrivingStateMapper : ContractMapperInterface<String, DrivingState> {
    override fun map(from: String): DrivingState {
        // Keeps UNKNOWN if valueOf throws, so null or an unmatched name gives UNKNOWN instead of
        // an error; the match is exact and case-sensitive.
        var drivingState: DrivingState = DrivingState.UNKNOWN
        try { // If from is unknown String, it may throw the Exception.
            drivingState = DrivingState.valueOf(from)
        } catch (iae: IllegalArgumentException) {
        } catch (npe: NullPointerException) {
        }
        return drivingState
    }
}
