package com.samsung.android.rubin.sdk.module.inferenceengine.driving.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.module.inferenceengine.common.PlaceRegisteredType
import com.samsung.android.rubin.sdk.module.inferenceengine.common.PlaceRegisteredTypeMapper

/**
 * The DrivingEvent object contains information event of driving
 *
 * @property registeredType Use to determine why the event occurred
 *
 * @property placeId It indicates the ID for place which is in DrivingEvent.
 * The placeId does not change during the lifetime of DrivingEvent.
 *
 * @constructor Constructs a `DrivingEvent`.
 */
data class DrivingEvent(

    //  A field indicating why an event occurred
    @ContractKey(key = "registered_type")
    @ContractMapper(PlaceRegisteredTypeMapper::class)
    val registeredType: PlaceRegisteredType = PlaceRegisteredType.UNKNOWN,

    @ContractKey(key = "place_id")
    val placeId: Long = -1L,

    @ContractKey(key = "car_id")
    val carId: String = "UNKNOWN",

    @ContractKey(key = "driving_status")
    @ContractMapper(DrivingStateMapper::class)
    val drivingState: DrivingState = DrivingState.UNKNOWN,

    @ContractKey(key = "time")
    val time: Long = -1L,

    @ContractKey(key = "parking_latitude")
    val parkingLatitude: Double = Double.NaN,

    @ContractKey(key = "parking_longitude")
    val ParkingLongitude: Double = Double.NaN
)
