/*
 * Converts a PlaceCategory constant name to the enum; CountryMappingInfo names this class as the
 * converter for its place_category value.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

class PlaceCategoryMapper : ContractMapperInterface<String, PlaceCategory> {
    override fun map(from: String): PlaceCategory {
        // UNKNOWN is the fallback that is kept when valueOf rejects the input.
        var to = PlaceCategory.UNKNOWN
        try {
            to = PlaceCategory.valueOf(from)
        } catch (e: IllegalArgumentException) {
        } catch (e: NullPointerException) {
        }
        return to
    }
}
