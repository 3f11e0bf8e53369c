package com.samsung.android.rubin.sdk.module.inferenceengine.trip.model

import com.samsung.android.rubin.sdk.common.ContractKey

/**
 * This data class defines location data.
 *
 * @property latitude latitude information
 * @property longitude longitude information
 * @property timestamp timestamp of the location
 * @property timezone timezone ID of the location
 */
data class TripLocation(
    @ContractKey("latitude") val latitude: Double = Double.NaN,
    @ContractKey("longitude") val longitude: Double = Double.NaN,
    @ContractKey("timestamp") val timestamp: Long = -1,
    @ContractKey("timezone_id") val timezone: String = "UNKNOWN"
)
