/*
 * Maps sleep event category strings to enum constants, and falls back to UNKNOWN for any string
 * that no constant carries.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model

import java.util.NoSuchElementException

// for mapping sleep event category string to enum class
enum class SleepTimeEventState(internal val contractValue: String) {
    BEFORE_BEDTIME(contractValue = "BEFORE_BEDTIME"),
    PROBABLY_ASLEEP(contractValue = "PROBABLY_ASLEEP"),
    BEFORE_WAKEUP_TIME(contractValue = "BEFORE_WAKEUP_TIME"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * Matching on contractValue is exact and case-sensitive, so "asleep" finds nothing, first
         * throws NoSuchElementException, and UNKNOWN is returned.
         */
        fun fromString(eventName: String): SleepTimeEventState = try {
            SleepTimeEventState.values().first {
                it.contractValue == eventName
            }
        } catch (e: IllegalArgumentException) {
            UNKNOWN
        } catch (e: NoSuchElementException) {
            UNKNOWN
        }
    }
}
