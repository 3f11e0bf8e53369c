package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

import com.samsung.android.rubin.sdk.common.ContractKey

/**
 * DailyLivingArea
 * @param[geoHash] Geo-Hash of the area
 * @param[startLatitude] Latitude Rectangle's start point of latitude
 * @param[startLongitude] Longitude Rectangle's start point of longitude
 * @param[endLatitude] Latitude Rectangle's end point of latitude
 * @param[endLongitude] Longitude Rectangle's end point of longitude
 */
data class DailyLivingArea constructor(
    @ContractKey("geohash")
    val geoHash: String = "UNKNOWN",
    @ContractKey("start_lat")
    val startLatitude: Double = Double.NaN,
    @ContractKey("start_lng")
    val startLongitude: Double = Double.NaN,
    @ContractKey("end_lat")
    val endLatitude: Double = Double.NaN,
    @ContractKey("end_lng")
    val endLongitude: Double = Double.NaN
)
