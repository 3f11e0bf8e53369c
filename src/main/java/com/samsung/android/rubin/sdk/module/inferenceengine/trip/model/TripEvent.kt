package com.samsung.android.rubin.sdk.module.inferenceengine.trip.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

/**
 * This data class defines trip event.
 *
 * @property id ID of the trip event
 * @property state state of trip event
 * @property type type of trip event
 * @property visitedCountryCodes visited country codes
 * @property startTime start time
 * @property endTime end time
 * @property confidence confidence score
 * @property tripCategoryList list of trip category
 */
data class TripEvent internal constructor(
    @ContractKey("_id") val id: Long = -1,
    @ContractMapper(TripEventStateMapper::class)
    @ContractKey("event_state") val state: TripState = TripState.UNKNOWN,
    @ContractMapper(TripTypeMapper::class)
    @ContractKey("trip_type") val type: TripType = TripType.UNKNOWN,
    @ContractKey("visited_country_codes") val visitedCountryCodes: String = "UNKNOWN",
    @ContractKey("start_time") val startTime: Long = -1,
    @ContractKey("end_time") val endTime: Long = -1,
    @ContractKey("confidence") val confidence: Float = -1f,
    @ContractMapper(TripCategoriesMapper::class)
    @ContractKey("trip_categories") val tripCategoryList: List<TripCategory> = listOf(TripCategory.UNKNOWN)
)
