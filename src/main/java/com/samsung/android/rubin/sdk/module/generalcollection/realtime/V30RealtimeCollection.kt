/*
 * Buffers collection logs in a bounded queue and sends them in batches to the Rubin collection
 * content provider. addLog enqueues a log and restarts a ten-second timer coroutine; if no further
 * log arrives before it ends, submitLog drains the queue, splits the logs into JSON arrays of at
 * most ONCE_DATA_SIZE bytes and calls the provider once per array. A full queue is flushed on the
 * caller's thread before the new log is added. The queue and the pendingJobs parent job are the
 * state shared between callers and timer coroutines.
 */
package com.samsung.android.rubin.sdk.module.generalcollection.realtime

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.rubin.RubinContract
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalcollection.CollectionResultCode
import com.samsung.android.rubin.sdk.module.generalcollection.model.SingleCollectionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext

@RequireRunestone("3.0")
class V30RealtimeCollection : RealtimeCollection, CoroutineScope {

    private val ctx: () -> Context by RunestoneSdkSL.inject()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject()
    /**
     * Parent of every timer coroutine launched from this scope; cancelChildren cancels pending
     * timers without completing this job, so later launches still run.
     */
    private val pendingJobs = SupervisorJob()
    /**
     * Holds at most QUEUE_CAPACITY (500) logs; addLog flushes it when full, since add throws
     * IllegalStateException when no room is left.
     */
    private val logQueue = LinkedBlockingDeque<SingleCollectionLog>(QUEUE_CAPACITY)
    override val uris: List<Uri> = listOf(RubinContract.rubinCollectionUri)

    private fun convertMapToJson(data: Map<String, String>): JSONObject {
        return JSONObject().apply {
            data.forEach {
                put(it.key, it.value)
            }
        }
    }

    private fun convertSingleCollectionLogToJson(log: SingleCollectionLog): JSONObject {
        return JSONObject().apply {
            put("cltid", log.collectionId)
            put("cd", convertMapToJson(log.cd))
            put("cts", log.time)
            put("ctz", log.timezone)
        }
    }

    // Splits the logs into arrays whose serialized size stays within ONCE_DATA_SIZE bytes;
    // a single log larger than that limit is skipped.
    private fun convertSingleCollectionLogsToJsonArrays(logs: ArrayList<SingleCollectionLog>): ArrayList<JSONArray> {
        val listOfJsonArray = ArrayList<JSONArray>()
        var index = 0
        while(index < logs.size) {
            // Byte count of the array being filled; it restarts at zero for each new array.
            var dataSize = 0
            listOfJsonArray.add(JSONArray().apply {
                while(index < logs.size) {
                    val jsonObject = convertSingleCollectionLogToJson(logs[index])
                    // Size is the UTF-8 byte length of this object alone, not counting the commas
                    // and brackets the array adds.
                    val size = jsonObject.toString().toByteArray().size
                    if (size <= ONCE_DATA_SIZE) {
                        dataSize += size
                        // Example with 300000-byte logs: the first brings dataSize to 300000 and
                        // is kept; the second makes 600000 > 512000, so the loop breaks without
                        // advancing index and that log opens the next array.
                        if (dataSize > ONCE_DATA_SIZE) {
                            break
                        }
                        put(jsonObject)
                    }
                    index++
                }
            })
        }
        return listOfJsonArray
    }

    private fun requestSubmit() {
        // Cancelling the previous timer means a submit happens only after ten quiet seconds
        // following the latest log, so a burst of logs is sent together.
        pendingJobs.cancelChildren()
        launch {
            try {
                var count = 1
                // Each step logs a counter and waits one second; cancellation interrupts the
                // current delay.
                for (i in 0 until WAIT_TIME_LOG_APPEND_COUNT) {
                    logger.d("Realtime collection: ${count++}")
                    delay(WAIT_TIME_LOG_APPEND_MS)
                }
                logger.d("Start submit")
                submitLog()
            } catch (e: CancellationException) {
                logger.d("Submit cancelled")
            }
        }
    }

    override fun addLog(log: SingleCollectionLog): ApiResult<Unit, CollectionResultCode> {
        // Up to three attempts; an exception in the first two retries the whole step, and on the
        // third it propagates to the caller.
        for (i in 1..3) {
            try {
                // Pending timers are cancelled before the full queue is sent synchronously here.
                if (logQueue.remainingCapacity() == 0) {
                    pendingJobs.cancelChildren()
                    submitLog()
                }
                logQueue.add(log)
                logger.d("Add new log, queue size: ${logQueue.size}")

                requestSubmit()
            } catch (e: Exception) {
                if (i == 3) {
                    throw e
                }
                continue
            }
            break
        }
        // Reached only after an attempt succeeded.
        return ApiResult.SUCCESS(Unit, CollectionResultCode.Companion)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + pendingJobs

    override fun submitLog() {
        try {
            val logs = ArrayList<SingleCollectionLog>().apply {
                // drainTo moves all queued logs out at once, so logs added while sending wait for
                // the next submit.
                logQueue.drainTo(this)
            }

            convertSingleCollectionLogsToJsonArrays(logs).forEach { jsonArray ->
                val bundle = Bundle().apply {
                    putString("body", jsonArray.toString())
                }
                // Calls the provider method realtime_collect with the array text under body; a
                // null reply is logged as result 9.
                val result = ctx.getContentResolver().call(RubinContract.rubinCollectionUri, "realtime_collect",
                    null, bundle)?.getInt("result") ?: 9
                logger.d("submitLog result = $result")
            }
        } catch (e: Exception) {
            logger.d("failed summitLog. ${e.message}")
        }
    }

    companion object {
        /**
         * Maximum bytes per submitted array and per single log.
         */
        const val ONCE_DATA_SIZE = 512000
        const val QUEUE_CAPACITY = 500
        /**
         * Together with WAIT_TIME_LOG_APPEND_COUNT this gives a 10 × 1000 ms = 10 s wait after the
         * last added log.
         */
        const val WAIT_TIME_LOG_APPEND_MS = 1000L
        const val WAIT_TIME_LOG_APPEND_COUNT = 10
    }
}
