/*
 * Reads on-device results for one key from a content provider and returns them as a list, filtered
 * by time. Each method queries the provider's result path for the key and walks every row of the
 * cursor. For each row it builds a RunestoneOdmResult by reflection, filling each field marked
 * with ContractKey from the column that the annotation names, through an optional ContractMapper.
 * The two methods share this parsing and differ only in the final filter. No state is kept between
 * calls.
 */
package com.samsung.android.rubin.sdk.module.odm

import android.database.Cursor
import android.net.Uri
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

@RequireRunestone(version = "3.4")
class V34RunestoneOdmModule : RunestoneOdmModule {
    override fun getLatestOdmResult(key: String): ApiResult<List<RunestoneOdmResult>, CommonCode> {
        // For a key such as "abc" the URI is the authority followed by /result/abc; appendPath
        // encodes the key as a single path segment.
        val uri: Uri = OdmProviderContract.AUTHORITY_URI.buildUpon()
            .appendPath("result")
            .appendPath(key)
            .build()
        // The null projection, selection and sort order ask for every column and row; a null
        // cursor falls through to the empty success result at the elvis below.
        val cursor: Cursor? = getContentResolver(GeneralQuery.ctx).query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val code: RunestoneApiResultCode<CommonCode> = CommonCode
        val odmResultList = ArrayList<RunestoneOdmResult>()
        // declaredFields covers only fields declared in RunestoneOdmResult itself, not inherited
        // ones. getConstructor needs a public no-argument constructor and is called outside any
        // try, so a missing one escapes this method.
        val fields = RunestoneOdmResult::class.java.declaredFields
        val constructor = RunestoneOdmResult::class.java.getConstructor()
        // use closes the cursor on every exit, including the return@use error paths below.
        val result: ApiResult<List<RunestoneOdmResult>, CommonCode> = cursor?.use { odmCursor ->
            if (odmCursor.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                // The do-while reads the current row before calling moveToNext, so the row the
                // cursor already sits on is parsed first.
                do {
                    try {
                        // Fill each field annotated with ContractKey from the column of the same key
                        val odmResult = constructor.newInstance()
                        for (field in fields) {
                            // Needed so that set can write private fields.
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            // A fresh mapper is built for each field of each row. A mapper class
                            // without a public no-argument constructor throws here, and the outer
                            // catch then fails the whole query.
                            val contractMapper = field.getAnnotation(ContractMapper::class.java)
                                ?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    // A null value leaves the field at the default its constructor
                                    // gave it.
                                    odmCursor.get(contractKey.key, field.type, contractMapper)?.let {
                                        field.set(odmResult, it)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // A parse error on an optional field is only logged and the
                                    // row is still kept. On a mandatory field the whole call
                                    // returns an error and discards the rows already parsed.
                                    if (contractKey.isMandatory) {
                                        return@use ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        odmResultList.add(odmResult)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return@use ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (odmCursor.moveToNext())
            }
            ApiResult.SUCCESS(odmResultList, code)
        } ?: ApiResult.SUCCESS(odmResultList, code)
        // Keeps every row that shares the newest analyzedTimestamp. For timestamps 5, 9 and 9 it
        // returns the two rows with 9. maxOf runs again for each element, but filter never calls
        // it on an empty list.
        return result.transform { odmResultList ->
            odmResultList.filter {
                it.analyzedTimestamp == odmResultList.maxOf { odmResult -> odmResult.analyzedTimestamp }
            }
        }
    }

    override fun getOdmResult(
        key: String,
        startTimestamp: Long,
        endTimeStamp: Long
    ): ApiResult<List<RunestoneOdmResult>, CommonCode> {
        val uri: Uri = OdmProviderContract.AUTHORITY_URI.buildUpon()
            .appendPath("result")
            .appendPath(key)
            .build()
        val cursor: Cursor? = getContentResolver(GeneralQuery.ctx).query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val code: RunestoneApiResultCode<CommonCode> = CommonCode
        val odmResultList = ArrayList<RunestoneOdmResult>()
        val fields = RunestoneOdmResult::class.java.declaredFields
        val constructor = RunestoneOdmResult::class.java.getConstructor()
        val result: ApiResult<List<RunestoneOdmResult>, CommonCode> = cursor?.use { odmCursor ->
            if (odmCursor.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        // Fill each field annotated with ContractKey from the column of the same key
                        val odmResult = constructor.newInstance()
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val contractMapper = field.getAnnotation(ContractMapper::class.java)
                                ?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    odmCursor.get(contractKey.key, field.type, contractMapper)?.let {
                                        field.set(odmResult, it)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey.isMandatory) {
                                        return@use ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        odmResultList.add(odmResult)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return@use ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (odmCursor.moveToNext())
            }
            ApiResult.SUCCESS(odmResultList, code)
        } ?: ApiResult.SUCCESS(odmResultList, code)
        return result.transform { odmResultList ->
            odmResultList.filter {
                // The range is inclusive at both ends. With 100..200, rows at 100 and 200 are kept
                // and a row at 201 is dropped. If startTimestamp is greater than endTimeStamp the
                // range is empty and no row is kept.
                it.analyzedTimestamp in startTimestamp..endTimeStamp
            }
        }
    }

    /**
     * Only the provider authority is exposed here, even though the queries go to the result
     * sub-paths below it.
     */
    override val uris = listOf(OdmProviderContract.AUTHORITY_URI)
}
