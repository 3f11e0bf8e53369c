/*
 * Maps wakeup event category strings to enum constants, and returns UNKNOWN for any string that
 * matches none of them.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model

import java.util.NoSuchElementException

// for mapping wakeup event category string to enum class
enum class WakeupEventState(internal val contractValue: String) {
    WAKEUP("WAKEUP"),
    NONE("NONE"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * The lookup compares contractValue exactly, so a lower-case "wakeup" misses and yields
         * UNKNOWN.
         */
        fun fromString(eventName: String): WakeupEventState = try {
            values().first {
                it.contractValue == eventName
            }
        } catch (e: IllegalArgumentException) {
            UNKNOWN
        } catch (e: NoSuchElementException) {
            UNKNOWN
        }
    }
}
