package com.samsung.android.rubin.sdk.common

import contract.ContractTpoContext as a_2

class Tpo {

    enum class Unknown : TpoContext {
        /** The userState of Unknown */
        UNKNOWN {
            override val contractTpoContext: a_2
                get() = a_2.UNKNOWN
        }
    }

    enum class SleepTime : TpoContext {
        /** The userState of Before a sleeping time */
        BEFORE_BEDTIME {
            override val contractTpoContext: a_2
                get() = a_2.BEFORE_BEDTIME
        },
        /** The userState of The user is probably asleep */
        PROBABLY_ASLEEP {
            override val contractTpoContext: a_2
                get() = a_2.PROBABLY_ASLEEP
        },
        /** The userState of Before a wakeup time */
        BEFORE_WAKEUP_TIME {
            override val contractTpoContext: a_2
                get() = a_2.BEFORE_WAKEUP_TIME
        }
    }

    enum class CommutingTime : TpoContext {
        /** The userState of Before a time to commute to work  */
        BEFORE_COMMUTING_TO_WORK_TIME {
            override val contractTpoContext: a_2
                get() = a_2.BEFORE_COMMUTING_TO_WORK_TIME
        },
        /** The userState of Before a time to commute to school  */
        BEFORE_COMMUTING_TO_SCHOOL_TIME {
            override val contractTpoContext: a_2
                get() = a_2.BEFORE_COMMUTING_TO_SCHOOL_TIME
        },
        /** The userState of Before a time to commute to home  */
        BEFORE_COMMUTING_TO_HOME_TIME {
            override val contractTpoContext: a_2
                get() = a_2.BEFORE_COMMUTING_TO_HOME_TIME
        }
    }

    enum class UpcomingEvent : TpoContext {
        /** The userState of Meal Time */
        MEAL_TIME {
            override val contractTpoContext: a_2
                get() = a_2.MEAL_TIME
        },
        /** The userState of Meeting Time */
        MEETING_TIME {
            override val contractTpoContext: a_2
                get() = a_2.MEETING_TIME
        },
        /** The userState of Exercise Time */
        EXERCISE_TIME {
            override val contractTpoContext: a_2
                get() = a_2.EXERCISE_TIME
        },
        /** The userState of watch movie Time */
        WATCHINGMOVIE_TIME {
            override val contractTpoContext: a_2
                get() = a_2.WATCHINGMOVIE_TIME
        },
        /** The userState of watch show Time */
        WATCHINGSHOW_TIME {
            override val contractTpoContext: a_2
                get() = a_2.WATCHINGSHOW_TIME
        },
        /** The userState of NightLife Time */
        NIGHTLIFE_TIME {
            override val contractTpoContext: a_2
                get() = a_2.NIGHTLIFE_TIME
        },
        /** The userState of Institute Time: institute schedule */
        INSTITUTE_TIME {
            override val contractTpoContext: a_2
                get() = a_2.INSTITUTE_TIME
        },
        /** The userState of Shopping Time */
        SHOPPING_TIME {
            override val contractTpoContext: a_2
                get() = a_2.SHOPPING_TIME
        },
        /** The userState of Hospital Time */
        HOSPITAL_TIME {
            override val contractTpoContext: a_2
                get() = a_2.HOSPITAL_TIME
        },
        /** The userState of Year-End Party */
        YEARENDPARTY_TIME {
            override val contractTpoContext: a_2
                get() = a_2.YEARENDPARTY_TIME
        },
        /** The userState of Reunion Day */
        REUNIONDAY_TIME {
            override val contractTpoContext: a_2
                get() = a_2.REUNIONDAY_TIME
        },
        /** The userState of Wedding Anniversary: marriage anniversary  */
        WEDDINGANNIVERSARY_TIME {
            override val contractTpoContext: a_2
                get() = a_2.WEDDINGANNIVERSARY_TIME
        },
        /** The userState of Trip */
        TRIP_TIME {
            override val contractTpoContext: a_2
                get() = a_2.TRIP_TIME
        },
        /** The userState of Birthday */
        BIRTHDAY_TIME {
            override val contractTpoContext: a_2
                get() = a_2.BIRTHDAY_TIME
        },
        /** The userState of Biz Trip: business trip */
        BIZTRIP_TIME {
            override val contractTpoContext: a_2
                get() = a_2.BIZTRIP_TIME
        },
        /** The userState of Marriage */
        MARRIAGE_TIME {
            override val contractTpoContext: a_2
                get() = a_2.MARRIAGE_TIME
        },
        /** The userState of School Entrance */
        SCHOOLENTRANCE_TIME {
            override val contractTpoContext: a_2
                get() = a_2.SCHOOLENTRANCE_TIME
        },
        /** The userState of Prom */
        PROM_TIME {
            override val contractTpoContext: a_2
                get() = a_2.PROM_TIME
        },
        /** The userState of Graduation */
        GRADUATION_TIME {
            override val contractTpoContext: a_2
                get() = a_2.GRADUATION_TIME
        },
        /** The userState of Moving Home */
        MOVINGHOME_TIME {
            override val contractTpoContext: a_2
                get() = a_2.MOVINGHOME_TIME
        },
        /** The userState of Baby Birth */
        BABYBIRTH_TIME {
            override val contractTpoContext: a_2
                get() = a_2.BABYBIRTH_TIME
        },
        /** The userState of Resignation */
        RESIGNATION_TIME {
            override val contractTpoContext: a_2
                get() = a_2.RESIGNATION_TIME
        },
        /** The userState of Get A Job */
        GETAJOB_TIME {
            override val contractTpoContext: a_2
                get() = a_2.GETAJOB_TIME
        }
    }

    enum class CurrentPlace : TpoContext {
        /** The userState of Home */
        HOME {
            override val contractTpoContext: a_2
                get() = a_2.HOME
        },
        /** The userState of Work */
        WORK {
            override val contractTpoContext: a_2
                get() = a_2.WORK
        },
        /** The userState of School */
        SCHOOL {
            override val contractTpoContext: a_2
                get() = a_2.SCHOOL
        },
        /** The userState of Car: the inside of user's car  */
        CAR {
            override val contractTpoContext: a_2
                get() = a_2.CAR
        },
        /** The userState of UserDefined Place */
        USER_DEFINED_PLACE {
            override val contractTpoContext: a_2
                get() = a_2.USER_DEFINED_PLACE
        },
        /** The userState of Frequently Visited Place */
        FREQUENTLY_VISITED_PLACE {
            override val contractTpoContext: a_2
                get() = a_2.FREQUENTLY_VISITED_PLACE
        },
        /** The userState of Near Home */
        NEAR_HOME {
            override val contractTpoContext: a_2
                get() = a_2.NEAR_HOME
        },
        /** The userState of Near Work */
        NEAR_WORK {
            override val contractTpoContext: a_2
                get() = a_2.NEAR_WORK
        },
        /** The userState of Near School */
        NEAR_SCHOOL {
            override val contractTpoContext: a_2
                get() = a_2.NEAR_SCHOOL
        },
        /** The userState of place where is not home or work */
        OUT_AND_ABOUT {
            override val contractTpoContext: a_2
                get() = a_2.OUT_AND_ABOUT
        },
        /** The userState of Unknown Place */
        UNKNOWN_PLACE {
            override val contractTpoContext: a_2
                get() = a_2.UNKNOWN_PLACE
        },
        /** The userState of Location off */
        LOCATION_OFF {
            override val contractTpoContext: a_2
                get() = a_2.LOCATION_OFF
        }
    }

    enum class AltPlace : TpoContext {
        /** The alternative userState of Home */
        ALT_HOME {
            override val contractTpoContext: a_2
                get() = a_2.ALT_HOME
        },
        /** The alternative userState of Work */
        ALT_WORK {
            override val contractTpoContext: a_2
                get() = a_2.ALT_WORK
        },
        /** The alternative userState of Out and About Place */
        ALT_OUT_AND_ABOUT {
            override val contractTpoContext: a_2
                get() = a_2.ALT_OUT_AND_ABOUT
        },
        /** The alternative userState of Location off */
        ALT_LOCATION_OFF {
            override val contractTpoContext: a_2
                get() = a_2.ALT_LOCATION_OFF
        }
    }

    enum class DailyLiving : TpoContext {
        /** The userState of Daily Living Area */
        DAILY_LIVING_AREA {
            override val contractTpoContext: a_2
                get() = a_2.DAILY_LIVING_AREA
        },
        /** The userState of Unusual Area: is opposite to Daily Living Area */
        UNUSUAL_AREA {
            override val contractTpoContext: a_2
                get() = a_2.UNUSUAL_AREA
        }
    }

    enum class CountryInfo : TpoContext {
        /** The userState of Home Country: the user's home country */
        HOME_COUNTRY {
            override val contractTpoContext: a_2
                get() = a_2.HOME_COUNTRY
        },
        /** The userState of Foreign Country */
        FOREIGN_COUNTRY {
            override val contractTpoContext: a_2
                get() = a_2.FOREIGN_COUNTRY
        }
    }

    enum class ExercisePlace : TpoContext {
        /** The userState of Exercise place, inside */
        EXERCISED_PLACE_IN {
            override val contractTpoContext: a_2
                get() = a_2.EXERCISED_PLACE_IN
        },
        /** The userState of Exercise place, outside */
        EXERCISED_PLACE_OUT {
            override val contractTpoContext: a_2
                get() = a_2.EXERCISED_PLACE_OUT
        }
    }

    enum class DestinationPrediction : TpoContext {
        /** The userState of Heading to destination place */
        HEADING_TO {
            override val contractTpoContext: a_2
                get() = a_2.HEADING_TO
        },
        /** The userState of Finish heading to destination place */
        FINISH_HEADING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_HEADING
        },
        /** The userState of Canceled heading to destination place  */
        CANCELED_HEADING {
            override val contractTpoContext: a_2
                get() = a_2.CANCELED_HEADING
        }
    }

    enum class Driving : TpoContext {
        /** The userState of Before driving: the user is going to drive */
        BEFORE_DRIVING {
            override val contractTpoContext: a_2
                get() = a_2.BEFORE_DRIVING
        },
        /** The userState of User is driving */
        DRIVING {
            override val contractTpoContext: a_2
                get() = a_2.DRIVING
        },
        /** The userState of Finish driving: the user has stopped driving */
        FINISH_DRIVING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_DRIVING
        },
        /** The userState of Parking: the user is parking the car */
        PARKING {
            override val contractTpoContext: a_2
                get() = a_2.PARKING
        }
    }

    enum class Transporting : TpoContext {
        /** The userState of User is transporting */
        TRANSPORTING {
            override val contractTpoContext: a_2
                get() = a_2.TRANSPORTING
        },
        /** The userState of  Finish transporting: the user has stopped transporting */
        FINISH_TRANSPORTING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_TRANSPORTING
        }
    }

    enum class Commuting : TpoContext {
        /** The userState of User is commuting to work */
        COMMUTING_TO_WORK {
            override val contractTpoContext: a_2
                get() = a_2.COMMUTING_TO_WORK
        },
        /** The userState of User is commuting to school */
        COMMUTING_TO_SCHOOL {
            override val contractTpoContext: a_2
                get() = a_2.COMMUTING_TO_SCHOOL
        },
        /** The userState of User is commuting to home */
        COMMUTING_TO_HOME {
            override val contractTpoContext: a_2
                get() = a_2.COMMUTING_TO_HOME
        },
        /** The userState of  Finish commuting: the user has stopped commuting */
        FINISH_COMMUTING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_COMMUTING
        },
        /** The userState of Cancelled commuting */
        CANCELLED_COMMUTING {
            override val contractTpoContext: a_2
                get() = a_2.CANCELLED_COMMUTING
        }
    }

    enum class Wakeup : TpoContext {
        /** The userState of Wakeup time: user get up in the morning */
        WAKEUP {
            override val contractTpoContext: a_2
                get() = a_2.WAKEUP
        },
        /** The userState of Asleep */
        ASLEEP {
            override val contractTpoContext: a_2
                get() = a_2.ASLEEP
        },
        /** The userState of Awake: the user is awake */
        AWAKE {
            override val contractTpoContext: a_2
                get() = a_2.AWAKE
        }
    }

    enum class Trip : TpoContext {
        /** The userState of on trip: during the trip  */
        ON_TRIP {
            override val contractTpoContext: a_2
                get() = a_2.ON_TRIP
        },
        /** The userState of finish trip */
        FINISH_TRIP {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_TRIP
        },
        /** The userState of cancelled trip */
        CANCELLED_TRIP {
            override val contractTpoContext: a_2
                get() = a_2.CANCELLED_TRIP
        }
    }

    enum class Refreshing : TpoContext {
        /** The userState of Refreshing */
        REFRESHING {
            override val contractTpoContext: a_2
                get() = a_2.REFRESHING
        },
        /** The userState of Finish refreshing */
        FINISH_REFRESHING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_REFRESHING
        }
    }

    enum class MusicListening : TpoContext {
        /** The userState of listening to music: when music is played */
        MUSIC_LISTENING {
            override val contractTpoContext: a_2
                get() = a_2.MUSIC_LISTENING
        },
        /** The userState of listened to music: when music is stopped */
        FINISH_MUSIC_LISTENING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_MUSIC_LISTENING
        }
    }

    enum class Working : TpoContext {
        /** The userState of Working */
        WORKING {
            override val contractTpoContext: a_2
                get() = a_2.WORKING
        },
        /** The userState of Finish working */
        FINISH_WORKING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_WORKING
        }
    }

    enum class Studying : TpoContext {
        /** The userState of Studying */
        STUDYING {
            override val contractTpoContext: a_2
                get() = a_2.STUDYING
        },
        /** The userState of Finish studying */
        FINISH_STUDYING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_STUDYING
        }
    }

    enum class OnlineShopping : TpoContext {
        /** The userState of Online Shopping */
        ONLINE_SHOPPING {
            override val contractTpoContext: a_2
                get() = a_2.ONLINE_SHOPPING
        },
        /** The userState of Finished online shopping */
        FINISH_ONLINE_SHOPPING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_ONLINE_SHOPPING
        }
    }

    enum class Presence : TpoContext {
        /** The userState of Home In */
        HOME_IN {
            override val contractTpoContext: a_2
                get() = a_2.HOME_IN
        },
        /** The userState of Home Out */
        HOME_OUT {
            override val contractTpoContext: a_2
                get() = a_2.HOME_OUT
        },
        /** The userState of Home unavailable */
        UNAVAILABLE {
            override val contractTpoContext: a_2
                get() = a_2.HOME_UNAVAILABLE
        }
    }

    enum class Exercising : TpoContext {
        /** The userState of Exercising: the user started to exercise */
        EXERCISING {
            override val contractTpoContext: a_2
                get() = a_2.EXERCISING
        },
        /** The userState of Finish exercising: the user stopped to exercise */
        FINISH_EXERCISING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_EXERCISING
        }
    }

    enum class Eating : TpoContext {
        /** The userState of Eating: the user started to Eat */
        EATING {
            override val contractTpoContext: a_2
                get() = a_2.EATING
        },
        /** The userState of Finish Eating: the user stopped to Eat */
        FINISH_EATING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_EATING
        }
    }

    enum class Cooking : TpoContext {
        /** The userState of Cooking: the user started to Cook */
        COOKING {
            override val contractTpoContext: a_2
                get() = a_2.COOKING
        },
        /** The userState of Finish Cooking: the user stopped to Cook */
        FINISH_COOKING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_COOKING
        }
    }

    enum class WatchingSport : TpoContext {
        /** The userState of Watching Sports: the user started to Watching Sports */
        WATCHING_SPORTS {
            override val contractTpoContext: a_2
                get() = a_2.WATCHING_SPORTS
        },
        /** The userState of Finish Watching Sports: the user stopped to Watching Sports */
        FINISH_WATCHING_SPORTS {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_WATCHING_SPORTS
        }
    }

    enum class Gardening : TpoContext {
        /** The userState of Gardening: the user started to do gardening */
        GARDENING {
            override val contractTpoContext: a_2
                get() = a_2.GARDENING
        },
        /** The userState of Finish Gardening: the user stopped to do gardening */
        FINISH_GARDENING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_GARDENING
        }
    }

    enum class CaringPets : TpoContext {
        /** The userState of Caring Pets: the user started to caring pets */
        CARING_PETS {
            override val contractTpoContext: a_2
                get() = a_2.CARING_PETS
        },
        /** The userState of Finish Caring Pets: the user stopped to caring pets */
        FINISH_CARING_PETS {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_CARING_PETS
        }
    }

    enum class CaringChildren : TpoContext {
        /** The userState of Caring Children: the user started to caring children */
        CARING_CHILDREN {
            override val contractTpoContext: a_2
                get() = a_2.CARING_CHILDREN
        },
        /** The userState of Finish Caring Children: the user stopped to caring children */
        FINISH_CARING_CHILDREN {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_CARING_CHILDREN
        }
    }

    enum class PlayingGames : TpoContext {
        /** The userState of Playing games: the user started to play games */
        PLAYING_GAMES {
            override val contractTpoContext: a_2
                get() = a_2.PLAYING_GAMES
        },
        /** The userState of Finish playing games: the user stopped to play games */
        FINISH_PLAYING_GAMES {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_PLAYING_GAMES
        }
    }

    enum class Relaxing : TpoContext {
        /** The userState of Relaxing: the user started to relax */
        RELAXING {
            override val contractTpoContext: a_2
                get() = a_2.RELAXING
        },
        /** The userState of Finish relaxing: the user stopped to relaxing */
        FINISH_RELAXING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_RELAXING
        }
    }

    enum class Nightlife : TpoContext {
        /** The userState of Nightlife: the user started to enjoy night life */
        NIGHTLIFE {
            override val contractTpoContext: a_2
                get() = a_2.NIGHTLIFE
        },
        /** The userState of Finish Nightlife: the user stopped to enjoy night life */
        FINISH_NIGHTLIFE {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_NIGHTLIFE
        }
    }

    enum class Walking : TpoContext {
        /** The userState of Walking: the user started to walk */
        WALKING {
            override val contractTpoContext: a_2
                get() = a_2.WALKING
        },
        /** The userState of Finish walking: the user stopped to walk */
        FINISH_WALKING {
            override val contractTpoContext: a_2
                get() = a_2.FINISH_WALKING
        }
    }

    enum class Smombie : TpoContext {
        /** The userState of Smombie */
        SMOMBIE {
            override val contractTpoContext: a_2
                get() = a_2.SMOMBIE
        }
    }
}
