/*
 * Buffers GeneralLRLog entries in a bounded in-memory deque and sends them in bulk to the
 * GenericPersona content provider through its "insert" call. addLog queues each log and restarts a
 * debounce coroutine, so a batch goes out once ten one-second delays pass with no new log, or at
 * once on the caller's thread when the queue is full. submitLog drains the whole queue into
 * submitLogBulk, which packs the model and the converted logs into a Bundle.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.lr.insertion

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.lr.model.GeneralLRLog
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rubin.persona.contract.GenericPersona

@RequireRunestone(version = "3.0")
class V30GeneralLRInsertion(private val model: String) : GeneralLRInsertion, CoroutineScope {

    companion object {
        /**
         * Bound of logQueue; once it holds 500 logs, addLog flushes it before adding more.
         */
        const val QUEUE_CAPACITY = 500
        /**
         * Together with the count below, a batch is sent after 10 × 1000 ms, about 10 seconds
         * without a new log.
         */
        const val WAIT_TIME_LOG_APPEND_MS = 1000L
        const val WAIT_TIME_LOG_APPEND_COUNT = 10
    }

    /**
     * The lazy value is a lambda, so each use looks the Context up again in moduleMap; a missing
     * entry fails the cast and is rethrown as NotRegisteredException.
     */
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    private val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * Parent of every debounce coroutine; as a SupervisorJob it stays active after its children
     * are cancelled or fail, so new ones can still be launched.
     */
    private val pendingJobs = SupervisorJob()
    private val logQueue = LinkedBlockingDeque<GeneralLRLog>(QUEUE_CAPACITY)
    override val uris: List<Uri> = listOf(GenericPersona.CONTENT_URI)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + pendingJobs

    // Restarts the countdown on every new log; the queue is submitted once the countdown completes
    private fun requestSubmit() {
        // Cancelling first leaves at most one countdown running; its next delay throws the
        // cancellation caught below.
        pendingJobs.cancelChildren()
        launch {
            try {
                var count = 1
                repeat(WAIT_TIME_LOG_APPEND_COUNT) {
                    logger.d("Submit count: ${count++}")
                    delay(WAIT_TIME_LOG_APPEND_MS)
                }

                logger.d("Start submit")
                submitLog()
            } catch (e: CancellationException) {
                logger.d("Submit cancelled")
            } catch (e: Exception) {
                logger.d("Submit failed: ${e.message}")
            }
        }
    }

    override fun addLog(log: GeneralLRLog): ApiResult<Unit, GeneralPreferenceResultCode> {
        var result: ApiResult<Unit, GeneralPreferenceResultCode>? = null
        // Up to three attempts; add throws when the queue is full, for example if another thread
        // filled it after the capacity check.
        for (i in 1..3) {
            try {
                // A full queue is flushed synchronously so this log fits; the pending countdown is
                // dropped because the queue is emptied now.
                if (logQueue.remainingCapacity() == 0) {
                    pendingJobs.cancelChildren()
                    submitLog()
                }
                logQueue.add(log)
                logger.d("Add new log, queue size: ${logQueue.size}")
                requestSubmit()
                result = ApiResult.SUCCESS(Unit, GeneralPreferenceResultCode)
                break
            } catch (e: Exception) {
                // retry
            }
        }
        // Reached only when all three attempts threw.
        return result ?: ApiResult.ERROR(GeneralPreferenceResultCode.RESULT_NOT_DEFINED_ERROR)
    }

    override fun submitLog(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val list = mutableListOf<GeneralLRLog>()
        // drainTo empties the queue into the list; an empty queue still leads to a call with an
        // empty list.
        logQueue.drainTo(list)
        return submitLogBulk(list)
    }

    override fun submitLogBulk(logs: List<GeneralLRLog>): ApiResult<Unit, GeneralPreferenceResultCode> {
        val bundle = Bundle().apply {
            putString("extra_model", model)
            // Bundle needs an ArrayList, so the converted logs are copied into one.
            putParcelableArrayList("extra_labels", logs.map { it.toOriginalModel() }.let { ArrayList(it) })
        }
        // If the call or its result Bundle is null, code 9 is passed to toApiResult.
        val result = ctx.getContentResolver().call(GenericPersona.CONTENT_URI, "insert", null, bundle)?.getInt("extra_result") ?: 9
        return GeneralPreferenceResultCode.toApiResult(result)
    }
}
