/*
 * A generic helper that finds an enum constant by name, returning a given default when none
 * matches.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.common

inline fun <reified T : Enum<T>> enumFromString(value: String, default: T): T =
    try {
      // The match is exact and case-sensitive, so "am" does not find AM.
      enumValueOf<T>(value)
    } catch (e: IllegalArgumentException) {
      default
    } catch (e: NullPointerException) {
      default
    }
