/*
 * Mirrors each ContractTpoContext.SubCategory in its own constant, one to one, and converts
 * contract values back into these constants. TpoContext calls the conversion for its subCategory
 * property, after first turning a null contract field into SubCategory.UNKNOWN. Any contract value
 * with no matching constant here also ends up as UNKNOWN, so the conversion never throws.
 */
package com.samsung.android.rubin.sdk.common

import contract.ContractTpoContext

/**
 * Each constant holds a different contract sub-category, so the reverse lookup below finds at most
 * one match.
 */
enum class TpoSubCategory(private val contractSubCategory: ContractTpoContext.SubCategory) {
    /**
     * Also the fallback result of fromContractCategory, so a contract UNKNOWN and an unmatched
     * contract value give the same constant.
     */
    UNKNOWN(ContractTpoContext.SubCategory.UNKNOWN),
    SLEEP_TIME(ContractTpoContext.SubCategory.SLEEP_TIME),
    COMMUTING_TIME(ContractTpoContext.SubCategory.COMMUTING_TIME),
    EXERCISE_TIME(ContractTpoContext.SubCategory.EXERCISE_TIME),
    UPCOMING_EVENT(ContractTpoContext.SubCategory.UPCOMING_EVENT),
    CURRENT_PLACE(ContractTpoContext.SubCategory.CURRENT_PLACE),
    ALT_PLACE(ContractTpoContext.SubCategory.ALT_PLACE),
    DAILY_LIVING(ContractTpoContext.SubCategory.DAILY_LIVING),
    COUNTRY_INFO(ContractTpoContext.SubCategory.COUNTRY_INFO),
    EXERCISE_PLACE(ContractTpoContext.SubCategory.EXERCISE_PLACE),
    DESTINATION_PREDICTION(ContractTpoContext.SubCategory.DESTINATION_PREDICTION),
    DRIVING(ContractTpoContext.SubCategory.DRIVING),
    TRANSPORTING(ContractTpoContext.SubCategory.TRANSPORTING),
    COMMUTING(ContractTpoContext.SubCategory.COMMUTING),
    WAKEUP(ContractTpoContext.SubCategory.WAKEUP),
    TRIP(ContractTpoContext.SubCategory.TRIP),
    REFRESHING(ContractTpoContext.SubCategory.REFRESHING),
    MUSIC_LISTENING(ContractTpoContext.SubCategory.MUSIC_LISTENING),
    WORKING(ContractTpoContext.SubCategory.WORKING),
    STUDYING(ContractTpoContext.SubCategory.STUDYING),
    PRESENCE(ContractTpoContext.SubCategory.PRESENCE),
    PARKING(ContractTpoContext.SubCategory.PARKING),
    ONLINE_SHOPPING(ContractTpoContext.SubCategory.ONLINE_SHOPPING),
    EXERCISING(ContractTpoContext.SubCategory.EXERCISING),
    EATING(ContractTpoContext.SubCategory.EATING),
    COOKING(ContractTpoContext.SubCategory.COOKING),
    WALKING(ContractTpoContext.SubCategory.WALKING),
    SMOMBIE(ContractTpoContext.SubCategory.SMOMBIE),
    WATCHING_SPORTS(ContractTpoContext.SubCategory.WATCHING_SPORTS),
    GARDENING(ContractTpoContext.SubCategory.GARDENING),
    CARING_PETS(ContractTpoContext.SubCategory.CARING_PETS),
    CARING_CHILDREN(ContractTpoContext.SubCategory.CARING_CHILDREN),
    PLAYING_GAMES(ContractTpoContext.SubCategory.PLAYING_GAMES),
    RELAXING(ContractTpoContext.SubCategory.RELAXING),
    NIGHTLIFE(ContractTpoContext.SubCategory.NIGHTLIFE);

    companion object {
        /**
         * Scans values(), a fresh array on each call, in declaration order for the constant
         * holding the given sub-category. For example, SubCategory.DRIVING returns DRIVING, and a
         * value without a constant here returns UNKNOWN.
         */
        fun fromContractCategory(contractSubCategory: ContractTpoContext.SubCategory): TpoSubCategory {
            return values().find { it.contractSubCategory == contractSubCategory } ?: UNKNOWN
        }
    }
}
