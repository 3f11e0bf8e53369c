package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.module.inferenceengine.common.PlaceRegisteredType
import com.samsung.android.rubin.sdk.module.inferenceengine.common.PlaceRegisteredTypeMapper

/**
 * CurrentPlaceEvent
 *
 * CurrentPlace Event to notify current place update.
 *
 * @param[placeCategory] PlaceCategory of current place [ PlaceCategoryMapper ]
 * @param[placeRegisteredType] PlaceRegisteredType of current place [ PlaceRegisteredTypeMapper ]
 * @param[placeId] place id of current place, -1 if unknown
 * @param[time] time of event
 * @param[timezone] timezone of current place
 * @param[confidence] confidence of the event, -1 if unknown
 */
data class CurrentPlaceEvent constructor(
    @ContractKey("place_category")
    @ContractMapper(PlaceCategoryMapper::class)
    val placeCategory: PlaceCategory = PlaceCategory.UNKNOWN,

    @ContractKey("registered_type")
    @ContractMapper(PlaceRegisteredTypeMapper::class)
    val placeRegisteredType: PlaceRegisteredType = PlaceRegisteredType.UNKNOWN,

    @ContractKey("place_id")
    val placeId: Long = -1,

    @ContractKey("time")
    val time: Long = -1,

    @ContractKey("timezone_id")
    val timezone: String = "UNKNOWN",

    @ContractKey("confidence")
    val confidence: Float = -1f
)
