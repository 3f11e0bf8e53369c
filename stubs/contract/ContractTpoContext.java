/*
 * Stand-in for the Rubin contract library's TPO context enum (contract.ContractTpoContext, obfuscated
 * as t6.a_2 in the SDK): each constant names its TPO category and sub-category, following the
 * Tpo.<Group> the SDK files it under. toString() stays the constant name (the provider sends it).
 */
package contract;

public enum ContractTpoContext {
    UNKNOWN(Category.UNKNOWN, SubCategory.UNKNOWN),
    BEFORE_BEDTIME(Category.TIME, SubCategory.SLEEP_TIME),
    PROBABLY_ASLEEP(Category.TIME, SubCategory.SLEEP_TIME),
    BEFORE_WAKEUP_TIME(Category.TIME, SubCategory.SLEEP_TIME),
    BEFORE_COMMUTING_TO_WORK_TIME(Category.TIME, SubCategory.COMMUTING_TIME),
    BEFORE_COMMUTING_TO_SCHOOL_TIME(Category.TIME, SubCategory.COMMUTING_TIME),
    BEFORE_COMMUTING_TO_HOME_TIME(Category.TIME, SubCategory.COMMUTING_TIME),
    MEAL_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    MEETING_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    EXERCISE_TIME(Category.TIME, SubCategory.EXERCISE_TIME),
    WATCHINGMOVIE_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    WATCHINGSHOW_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    NIGHTLIFE_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    INSTITUTE_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    SHOPPING_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    HOSPITAL_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    YEARENDPARTY_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    REUNIONDAY_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    WEDDINGANNIVERSARY_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    TRIP_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    BIRTHDAY_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    BIZTRIP_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    MARRIAGE_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    SCHOOLENTRANCE_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    PROM_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    GRADUATION_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    MOVINGHOME_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    BABYBIRTH_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    RESIGNATION_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    GETAJOB_TIME(Category.TIME, SubCategory.UPCOMING_EVENT),
    HOME(Category.PLACE, SubCategory.CURRENT_PLACE),
    WORK(Category.PLACE, SubCategory.CURRENT_PLACE),
    SCHOOL(Category.PLACE, SubCategory.CURRENT_PLACE),
    CAR(Category.PLACE, SubCategory.CURRENT_PLACE),
    USER_DEFINED_PLACE(Category.PLACE, SubCategory.CURRENT_PLACE),
    FREQUENTLY_VISITED_PLACE(Category.PLACE, SubCategory.CURRENT_PLACE),
    NEAR_HOME(Category.PLACE, SubCategory.CURRENT_PLACE),
    NEAR_WORK(Category.PLACE, SubCategory.CURRENT_PLACE),
    NEAR_SCHOOL(Category.PLACE, SubCategory.CURRENT_PLACE),
    OUT_AND_ABOUT(Category.PLACE, SubCategory.CURRENT_PLACE),
    UNKNOWN_PLACE(Category.PLACE, SubCategory.CURRENT_PLACE),
    LOCATION_OFF(Category.PLACE, SubCategory.CURRENT_PLACE),
    ALT_HOME(Category.PLACE, SubCategory.ALT_PLACE),
    ALT_WORK(Category.PLACE, SubCategory.ALT_PLACE),
    ALT_OUT_AND_ABOUT(Category.PLACE, SubCategory.ALT_PLACE),
    ALT_LOCATION_OFF(Category.PLACE, SubCategory.ALT_PLACE),
    DAILY_LIVING_AREA(Category.PLACE, SubCategory.DAILY_LIVING),
    UNUSUAL_AREA(Category.PLACE, SubCategory.DAILY_LIVING),
    HOME_COUNTRY(Category.PLACE, SubCategory.COUNTRY_INFO),
    FOREIGN_COUNTRY(Category.PLACE, SubCategory.COUNTRY_INFO),
    EXERCISED_PLACE_IN(Category.PLACE, SubCategory.EXERCISE_PLACE),
    EXERCISED_PLACE_OUT(Category.PLACE, SubCategory.EXERCISE_PLACE),
    HEADING_TO(Category.OCCASION, SubCategory.DESTINATION_PREDICTION),
    FINISH_HEADING(Category.OCCASION, SubCategory.DESTINATION_PREDICTION),
    CANCELED_HEADING(Category.OCCASION, SubCategory.DESTINATION_PREDICTION),
    BEFORE_DRIVING(Category.OCCASION, SubCategory.DRIVING),
    DRIVING(Category.OCCASION, SubCategory.DRIVING),
    FINISH_DRIVING(Category.OCCASION, SubCategory.DRIVING),
    PARKING(Category.OCCASION, SubCategory.PARKING),
    TRANSPORTING(Category.OCCASION, SubCategory.TRANSPORTING),
    FINISH_TRANSPORTING(Category.OCCASION, SubCategory.TRANSPORTING),
    COMMUTING_TO_WORK(Category.OCCASION, SubCategory.COMMUTING),
    COMMUTING_TO_SCHOOL(Category.OCCASION, SubCategory.COMMUTING),
    COMMUTING_TO_HOME(Category.OCCASION, SubCategory.COMMUTING),
    FINISH_COMMUTING(Category.OCCASION, SubCategory.COMMUTING),
    CANCELLED_COMMUTING(Category.OCCASION, SubCategory.COMMUTING),
    WAKEUP(Category.OCCASION, SubCategory.WAKEUP),
    ASLEEP(Category.OCCASION, SubCategory.WAKEUP),
    AWAKE(Category.OCCASION, SubCategory.WAKEUP),
    ON_TRIP(Category.OCCASION, SubCategory.TRIP),
    FINISH_TRIP(Category.OCCASION, SubCategory.TRIP),
    CANCELLED_TRIP(Category.OCCASION, SubCategory.TRIP),
    REFRESHING(Category.OCCASION, SubCategory.REFRESHING),
    FINISH_REFRESHING(Category.OCCASION, SubCategory.REFRESHING),
    MUSIC_LISTENING(Category.OCCASION, SubCategory.MUSIC_LISTENING),
    FINISH_MUSIC_LISTENING(Category.OCCASION, SubCategory.MUSIC_LISTENING),
    WORKING(Category.OCCASION, SubCategory.WORKING),
    FINISH_WORKING(Category.OCCASION, SubCategory.WORKING),
    STUDYING(Category.OCCASION, SubCategory.STUDYING),
    FINISH_STUDYING(Category.OCCASION, SubCategory.STUDYING),
    ONLINE_SHOPPING(Category.OCCASION, SubCategory.ONLINE_SHOPPING),
    FINISH_ONLINE_SHOPPING(Category.OCCASION, SubCategory.ONLINE_SHOPPING),
    HOME_IN(Category.OCCASION, SubCategory.PRESENCE),
    HOME_OUT(Category.OCCASION, SubCategory.PRESENCE),
    HOME_UNAVAILABLE(Category.OCCASION, SubCategory.PRESENCE),
    EXERCISING(Category.OCCASION, SubCategory.EXERCISING),
    FINISH_EXERCISING(Category.OCCASION, SubCategory.EXERCISING),
    EATING(Category.OCCASION, SubCategory.EATING),
    FINISH_EATING(Category.OCCASION, SubCategory.EATING),
    COOKING(Category.OCCASION, SubCategory.COOKING),
    FINISH_COOKING(Category.OCCASION, SubCategory.COOKING),
    WATCHING_SPORTS(Category.OCCASION, SubCategory.WATCHING_SPORTS),
    FINISH_WATCHING_SPORTS(Category.OCCASION, SubCategory.WATCHING_SPORTS),
    GARDENING(Category.OCCASION, SubCategory.GARDENING),
    FINISH_GARDENING(Category.OCCASION, SubCategory.GARDENING),
    CARING_PETS(Category.OCCASION, SubCategory.CARING_PETS),
    FINISH_CARING_PETS(Category.OCCASION, SubCategory.CARING_PETS),
    CARING_CHILDREN(Category.OCCASION, SubCategory.CARING_CHILDREN),
    FINISH_CARING_CHILDREN(Category.OCCASION, SubCategory.CARING_CHILDREN),
    PLAYING_GAMES(Category.OCCASION, SubCategory.PLAYING_GAMES),
    FINISH_PLAYING_GAMES(Category.OCCASION, SubCategory.PLAYING_GAMES),
    RELAXING(Category.OCCASION, SubCategory.RELAXING),
    FINISH_RELAXING(Category.OCCASION, SubCategory.RELAXING),
    NIGHTLIFE(Category.OCCASION, SubCategory.NIGHTLIFE),
    FINISH_NIGHTLIFE(Category.OCCASION, SubCategory.NIGHTLIFE),
    WALKING(Category.OCCASION, SubCategory.WALKING),
    FINISH_WALKING(Category.OCCASION, SubCategory.WALKING),
    SMOMBIE(Category.OCCASION, SubCategory.SMOMBIE);

    public enum Category {
        UNKNOWN, TIME, PLACE, OCCASION
    }

    public enum SubCategory {
        UNKNOWN, SLEEP_TIME, COMMUTING_TIME, EXERCISE_TIME, UPCOMING_EVENT, CURRENT_PLACE, ALT_PLACE, DAILY_LIVING, COUNTRY_INFO, EXERCISE_PLACE, DESTINATION_PREDICTION, DRIVING, TRANSPORTING, COMMUTING, WAKEUP, TRIP, REFRESHING, MUSIC_LISTENING, WORKING, STUDYING, PRESENCE, PARKING, ONLINE_SHOPPING, EXERCISING, EATING, COOKING, WALKING, SMOMBIE, WATCHING_SPORTS, GARDENING, CARING_PETS, CARING_CHILDREN, PLAYING_GAMES, RELAXING, NIGHTLIFE
    }

    private final Category category;
    private final SubCategory subCategory;

    ContractTpoContext(Category category, SubCategory subCategory) {
        this.category = category;
        this.subCategory = subCategory;
    }

    public Category getCategory() {
        return category;
    }

    public SubCategory getSubCategory() {
        return subCategory;
    }
}
