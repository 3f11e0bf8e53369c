/*
 * Holds one place's category, registered type, id, coordinates, radius, country code and update
 * time as an immutable value. Each property is tagged with a @ContractKey string, and the two enum
 * properties also name a converter class.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.module.inferenceengine.common.PlaceRegisteredType
import com.samsung.android.rubin.sdk.module.inferenceengine.common.PlaceRegisteredTypeMapper

/**
 * Every parameter has a default, so unset numbers read -1, coordinates read NaN (test these with
 * isNaN, since NaN equals nothing) and enums read UNKNOWN.
 */
data class CountryMappingInfo constructor(
    @ContractKey("place_category")
    @ContractMapper(PlaceCategoryMapper::class)
    val placeCategory: PlaceCategory = PlaceCategory.UNKNOWN,

    @ContractKey("registered_type")
    @ContractMapper(PlaceRegisteredTypeMapper::class)
    val placeRegisteredType: PlaceRegisteredType = PlaceRegisteredType.UNKNOWN,

    @ContractKey("place_id")
    val placeId: Long = -1,

    @ContractKey("latitude")
    val latitude: Double = Double.NaN,

    @ContractKey("longitude")
    val longitude: Double = Double.NaN,

    @ContractKey("radius")
    val radius: Int = -1,

    @ContractKey("country_code")
    val countryCode: String = "UNKNOWN",

    @ContractKey("updated_time")
    val updatedTime: Long = -1
)
