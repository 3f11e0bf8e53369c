package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.model

import com.samsung.android.rubin.sdk.common.ContractMapperInterface

/**
 * The enum parser of [ActivityType].
 */
class ActivityEventTypeMapper: ContractMapperInterface<String, ActivityType> {
  /**
   * Parses a string as [ActivityType].
   *
   * @param from A string to be parsed as a [ActivityType].
   */
  override fun map(from: String): ActivityType {
    val type = try {
      ActivityType.valueOf(from)
    } catch (e: IllegalArgumentException) {
      ActivityType.UNKNOWN
    } catch (e: NullPointerException) {
      ActivityType.UNKNOWN
    }
    return type
  }
}
