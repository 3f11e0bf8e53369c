package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.event

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.smombie.model.SmombieEvent

/**
 * The Smombie event module is a data collection module for collecting an event stored in the
 * streaming database.
 */
interface SmombieEventModule : UsingUri {
  /**
   * Reads an event by ID from database. See [SmombieEvent].
   *
   * @param id The smombie event ID.
   *
   * @return A [ApiResult] with the data having a single smombie event or a failure message. See [CommonCode].
   */
  @Throws(NoSuchMethodException::class)
  fun readSmombieEvent(id: Long) : ApiResult<SmombieEvent?, CommonCode>

  /**
   * Reads the most recent smombie event. See [SmombieEvent].
   *
   * @return A [ApiResult] with the data having the most recent smombie event or a failure message. See [CommonCode].
   */
  @Throws(NoSuchMethodException::class)
  fun readLastSmombieEvent() : ApiResult<SmombieEvent?, CommonCode>

  /**
   * Reads the most recent walking event. See [SmombieEvent].
   *
   * @return A [ApiResult] with the data having the most recent smombie event or a failure message. See [CommonCode].
   */
  @Throws(NoSuchMethodException::class)
  fun readLastWalkingEventForTpoContextEvent() : ApiResult<SmombieEvent?, CommonCode>

  /**
   * Reads the most recent smombie event. See [SmombieEvent].
   *
   * @return A [ApiResult] with the data having the most recent smombie event or a failure message. See [CommonCode].
   */
  @Throws(NoSuchMethodException::class)
  fun readLastSmombieEventForTpoContextEvent() : ApiResult<SmombieEvent?, CommonCode>

  /**
   * Reads smombie events from the database based on the given query parameters.
   *
   * @param time Need to set “UNIX time in second”.
   *
   * @return A [ApiResult] with data having a list of smombie events or a failure message. See [CommonCode].
   */
  @Throws(NoSuchMethodException::class)
  fun readSmombieEventListByTime(time: String) : ApiResult<List<SmombieEvent>, CommonCode>

  /**
   * Reads all smombie events from the database.
   *
   * @return A [ApiResult] with data having a list of smombie events or a failure message. See [CommonCode].
   */
  @Throws(NoSuchMethodException::class)
  fun readAllSmombieEvents() : ApiResult<List<SmombieEvent>, CommonCode>

  /**
   * Registers a smombie event listener.
   *
   * @param listener A smombie event listener.
   *
   * @return A [ApiResult] with data having an instance of the Android framework [BroadcastReceiver]
   * or a failure message. See [CommonCode].
   */
  fun registerListener(listener: Function0<Unit>): ApiResult<BroadcastReceiver, CommonCode>
}
