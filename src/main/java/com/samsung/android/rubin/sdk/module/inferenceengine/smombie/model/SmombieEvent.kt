package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.model

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper

/**
 * Data class for representing the Smombie event data that are stored in the streaming database.
 */
data class SmombieEvent(
  @ContractKey(key = "_id") val id: Long = -1,
  @ContractKey(key = "activity_type") @ContractMapper(ActivityEventTypeMapper::class) val activityType: ActivityType = ActivityType.UNKNOWN,
  @ContractKey(key = "timestamp") val timestamp: Long = -1,
  @ContractKey(key = "activity_duration") val activityDur: Long = -1,
  @ContractKey(key = "timezone_id") val timezone_id: Long = -1
)
