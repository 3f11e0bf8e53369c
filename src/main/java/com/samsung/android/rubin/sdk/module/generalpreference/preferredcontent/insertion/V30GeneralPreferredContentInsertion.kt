/*
 * Buffers preferred-content log entries in a bounded deque and sends them as one bundle to the
 * content provider's "insert" call. addLog queues an entry and restarts a delayed submit
 * coroutine, so the queue is flushed only once ten one-second waits pass without another add. A
 * full queue is flushed synchronously before the new entry goes in. Every coroutine runs on
 * Dispatchers.Default as a child of pendingJobs, and cancelChildren on that job drops the pending
 * submit.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.insertion

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model.GeneralPreferredContentLog

import rubin.persona.contract.PreferredContent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque

import kotlin.coroutines.CoroutineContext

@RequireRunestone(version = "3.0")
class V30GeneralPreferredContentInsertion(
    private val model: String
) : GeneralPreferredContentInsertion, CoroutineScope {

    companion object {
        /**
         * Once the deque holds this many entries, addLog flushes it synchronously instead of
         * waiting.
         */
        const val QUEUE_CAPACITY = 500
        const val WAIT_TIME_LOG_APPEND_MS: Long = 1000 // 1s
        /**
         * Combined with the one-second wait, the delay before a submit is about ten seconds.
         */
        const val WAIT_TIME_LOG_APPEND_COUNT = 10
    }

    private val ctx: () -> Context by RunestoneSdkSL.inject<Context>()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject<RunestoneLogger>()

    /**
     * Parent of every launched submit; cancelChildren cancels those children but leaves this job
     * active, so later launches still run.
     */
    private val pendingJobs = Job()

    private val logQueue = LinkedBlockingDeque<GeneralPreferredContentLog>(QUEUE_CAPACITY)
    override val uris: List<Uri> = listOf(
        PreferredContent.CONTENT_URI
    )

    private fun requestSubmit() {
        // Cancelling the previous wait restarts the timer, so a burst of adds leads to a single
        // submit.
        pendingJobs.cancelChildren()

        launch {
            // Wait for appending labels
            try {
                var counter = 1
                repeat(WAIT_TIME_LOG_APPEND_COUNT) {
                    d(logger, "GeneralPreferredContent Insertion: ${counter++}")
                    delay(WAIT_TIME_LOG_APPEND_MS)
                }

                d(logger, "Start submit")
                submitLog()
            } catch (exception: CancellationException) {
                d(logger, "Submit cancelled")
            } catch (exception: Exception) {
                d(logger, "Submit failed: ${exception.message}")
            }
        }
    }

    override fun addLog(
        log: GeneralPreferredContentLog
    ): ApiResult<Unit, GeneralPreferenceResultCode> {
        // Up to three attempts; any exception, such as add throwing when the deque is full or the
        // provider call failing, moves on to the next attempt, and after three failures the error
        // result below is returned.
        repeat(3) {
            try {
                if (logQueue.remainingCapacity() == 0) {
                    // Drops the pending delayed submit and drains the queue now, so that add has
                    // room.
                    pendingJobs.cancelChildren()
                    submitLog()
                }

                logQueue.add(log)

                d(logger, "Add new log, queue size: ${logQueue.size}")

                requestSubmit()

                return ApiResult.SUCCESS(Unit, GeneralPreferenceResultCode)
            } catch (exception: Exception) {
                // Retry on failure
                return@repeat
            }
        }

        return ApiResult.ERROR(GeneralPreferenceResultCode.RESULT_NOT_DEFINED_ERROR)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + pendingJobs

    /**
     * Cuts the list into consecutive sublist views of splitAmount items, with a shorter last
     * chunk; e.g. size 7, splitAmount 3 gives idRange 6 and chunks [0,3), [3,6), [6,7).
     */
    internal fun <T> List<T>.splitList(
        splitAmount: Int
    ): ArrayList<List<T>> {
        val listOfLists = ArrayList<List<T>>()
        val size = this.size

        // By nature, the step must be positive.

        require(splitAmount > 0) {
            "Step must be positive, was: $splitAmount."
        }

        // Last start index of the progression.

        val idRange: Int = size - (size % splitAmount)

        var firstId = 0

        if (firstId <= idRange) {
            while (true) {
                val lastId = firstId + splitAmount

                listOfLists.add(subList(firstId, if (lastId < this.size) lastId else this.size))

                if (firstId == idRange) {
                    break
                }

                firstId = lastId
            }
        }

        return listOfLists
    }

    override fun submitLog(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val bulkList = ArrayList<GeneralPreferredContentLog>()
        // Moves every currently queued entry into bulkList; entries added afterwards wait for the
        // next submit.
        logQueue.drainTo(bulkList)
        return submitLogBulk(bulkList)
    }

    override fun submitLogBulk(
        logs: List<GeneralPreferredContentLog>
    ): ApiResult<Unit, GeneralPreferenceResultCode> {
        val bundle = Bundle()
        // The provider receives the model plus the entries converted by toOriginalModel.
        bundle.putString("extra_model", model)
        bundle.putParcelableArrayList(
            "extra_labels",
            ArrayList(logs.map { it.toOriginalModel() })
        )

        val result = ctx.getContentResolver().call(
            PreferredContent.CONTENT_URI,
            "insert",
            null,
            bundle
        )
        // A null reply Bundle or a missing key falls back to 9 before conversion to an ApiResult.
        val resultCode = result?.getInt("extra_result")
            ?: 9

        return GeneralPreferenceResultCode.toApiResult(resultCode)
    }
}
