/*
 * Sends a MultiCollectionLog to the collection content provider in size-limited pieces. The log's
 * entries become JSON objects and are grouped into arrays whose summed entry size stays within
 * ONCE_DATA_SIZE. Each array is wrapped with the log's collection id, time and timezone, and
 * submitLogBulk makes one provider call per wrapped object, turning the reported code into an
 * ApiResult.
 */
package com.samsung.android.rubin.sdk.module.generalcollection.batch

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalcollection.CollectionResultCode
import com.samsung.android.rubin.sdk.module.generalcollection.model.MultiCollectionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONArray
import org.json.JSONObject
import app.rubin.RubinContract as RubinCollection
import kotlin.coroutines.CoroutineContext

@RequireRunestone(version = "3.0")
class V30BatchCollection : BatchCollection, CoroutineScope {

    companion object {
        /**
         * Byte limit for one chunk's entries: 500 × 1024 = 512000 bytes of UTF-8 JSON text.
         */
        const val ONCE_DATA_SIZE = 500 * 1024
    }

    /**
     * Context and logger come from RunestoneSdkSL, so the class takes no constructor arguments.
     */
    private val ctx: () -> Context by RunestoneSdkSL.inject<Context>()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject<RunestoneLogger>()

    private val pendingJobs = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + pendingJobs

    override val uris: List<Uri> = listOf(RubinCollection.rubinCollectionUri)

    // Splits the entries into arrays whose serialized size stays within ONCE_DATA_SIZE;
    // a single entry larger than the limit is skipped.
    private fun convertListMapToJsonArrays(list: List<Map<String, String>>): ArrayList<JSONArray> {
        val arrays = ArrayList<JSONArray>()
        // Both loops share index, so the entry that overflows a chunk is not consumed and opens
        // the next array.
        var index = 0
        while (index < list.size) {
            val array = JSONArray()
            // Only the entries' own byte lengths are summed; brackets, commas and the wrapper
            // fields added later are not counted.
            var totalSize = 0
            while (index < list.size) {
                val json = convertMapToJson(list[index])
                val size = json.toString().toByteArray(Charsets.UTF_8).size
                if (size <= ONCE_DATA_SIZE) {
                    totalSize += size
                    // Example: with entries of 300000 and 300000 bytes, the first makes totalSize
                    // 300000 and is kept; the second makes 600000, so the loop breaks and it
                    // starts a new array.
                    if (totalSize > ONCE_DATA_SIZE) {
                        break
                    }
                    array.put(json)
                }
                // Reached for kept and oversized entries alike; an oversized one is passed over
                // without touching totalSize.
                index++
            }
            arrays.add(array)
        }
        return arrays
    }

    private fun convertMapToJson(map: Map<String, String>): JSONObject {
        val json = JSONObject()
        map.entries.forEach {
            json.put(it.key, it.value)
        }
        return json
    }

    private fun convertMultiCollectionLogToJsonArrays(log: MultiCollectionLog): ArrayList<JSONObject> {
        val jsonList = ArrayList<JSONObject>()
        val cltid = log.collectionId
        // An empty cdl yields no chunks and so an empty list.
        val cdls = convertListMapToJsonArrays(log.cdl)
        cdls.forEach { array ->
            val json = JSONObject()
            json.put("cltid", cltid)
            json.put("cdl", array)
            json.put("cts", log.time)
            json.put("ctz", log.timezone)
            jsonList.add(json)
        }
        return jsonList
    }

    override fun submitLogBulk(
        token: String,
        startTime: Long,
        endTime: Long,
        log: MultiCollectionLog
    ): ApiResult<Unit, CollectionResultCode> {
        var result: Int = 9
        try {
            // If the log yields no chunks, no call is made and this 1 becomes the result.
            var bulkResult = 1
            convertMultiCollectionLogToJsonArrays(log).forEach { json ->
                val params = Bundle()
                params.putString("token", token)
                params.putLong("start_time", startTime)
                params.putLong("end_time", endTime)
                params.putString("body", json.toString())

                val bundle = ctx.getContentResolver().call(
                    RubinCollection.rubinCollectionUri, "batch_collect", null, params
                )
                // A missing bundle gives 9; each call overwrites bulkResult, so only the last
                // chunk's code is returned.
                bulkResult = bundle?.getInt("result") ?: 9
                logger.d("submitLog result = $bulkResult")
            }
            result = bulkResult
        } catch (ex: Exception) {
            logger.d("failed summitLog. ${ex.message}")
        }
        return CollectionResultCode.toApiResult(result)
    }
}
