/*
 * Maps a contract AmPm value to the SDK enum by its toString() name, falling back to ND.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model

import rubin.persona.contract.AmPm as AmPm2

enum class AmPm {
  AM,
  PM,
  ND
}

fun AmPm2.toSdkAmPm(): AmPm =
  try {
    // The contract value's string must exactly match AM, PM or ND; any other string, or a null,
    // yields ND.
    AmPm.valueOf(toString())
  } catch (e: IllegalArgumentException) {
    AmPm.ND
  } catch (e: NullPointerException) {
    AmPm.ND
  }
