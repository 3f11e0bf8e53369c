/*
 * Reads sleep-pattern and sleep-time-stats rows from a content provider and turns each row into a
 * model object by reflection. Both query methods take the same path: resolve a Context and a
 * logger from RunestoneSdkSL, query one URI, build an empty model per row through its no-arg
 * constructor, then fill each field annotated with ContractKey from the cursor, optionally
 * converting through a ContractMapper. A parse failure on a mandatory field, or any other
 * exception during parsing, ends the call with an ERROR result. Otherwise the rows collect into a
 * SUCCESS list.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeppattern

import android.content.Context
import android.net.Uri

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepPattern
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepTimeStats
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import rubin.persona.contract.SleepPattern as SleepPattern2

@RequireRunestone("1.5")
class V15SleepPatternModule : SleepPatternModule {
    // The instance is looked up in the service locator on every call
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            // Any lookup failure becomes a NotRegisteredException carrying the original message
            // when there is one. This covers a missing entry, which makes the cast fail, as well
            // as a value of the wrong type.
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    /**
     * Only the lambda is cached, so each invoke repeats the lookup.
     */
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
     * Names the two provider URIs that the query methods below read.
     */
    override val uris: List<Uri> = listOf(
        SleepPattern2.SleepTimeStats.SLEEP_TIME_STATS_URI,
        SleepPattern2.SleepPatternInfo.SLEEP_PATTERN_INFO_URI,
    )

    @Throws(NoSuchMethodException::class)
    override fun getSleepPatterns(): ApiResult<List<SleepPattern>, CommonCode> {
        // Passes no projection, selection or sort order, so the provider's default columns and
        // ordering apply.
        val cursor = ctx.getContentResolver().query(
            SleepPattern2.SleepPatternInfo.SLEEP_PATTERN_INFO_URI,
            null,
            null,
            null,
            null
        )

        val runestoneLogger = logger.invoke()

        // CommonCode serves both as the code returned with SUCCESS and as the source of
        // resultNotDefinedError.
        val resultCode = CommonCode
        val resultList = mutableListOf<SleepPattern>()

        // Get each target field and its annotation
        // Target fields
        val declaredFields = SleepPattern::class.java.declaredFields
        // Target constructor
        val targetConstructor = SleepPattern::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                runestoneLogger.d("Cursor count: ${it.count}")
                // The do-while reads the current position before calling moveToNext, so the first
                // row read is wherever isAvailable leaves the cursor.
                do {
                    try {
                        val instance = targetConstructor.newInstance()

                        declaredFields.forEach { field ->
                            field.isAccessible = true

                            val ckAnnotation = field.getAnnotation(ContractKey::class.java)
                            val cmAnnotation = field.getAnnotation(ContractMapper::class.java)
                            val mapperClass = cmAnnotation?.value?.java
                            // A new mapper instance is built for each field of each row, and its
                            // class also needs a public no-arg constructor.
                            val mapperConstructor = mapperClass?.getConstructor()
                            val mapper =
                                if (mapperClass != null && mapperConstructor != null) {
                                    mapperConstructor.newInstance() as ContractMapperInterface
                                } else {
                                    null
                                }

                            if (ckAnnotation != null) {
                                try {
                                    // A null key skips the field, and a null value from get leaves
                                    // the field unchanged.
                                    ckAnnotation.key?.let { key ->
                                        it.get(key, field.type, mapper)?.let { result ->
                                            field.set(instance, result)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    // Only IllegalArgumentException is handled per field. For
                                    // example, with 3 rows where an optional field fails on row 2,
                                    // that field keeps its default and all 3 objects are returned.
                                    runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // A failing mandatory field instead discards all rows parsed
                                    // so far. The return still closes the cursor through use.
                                    if (ckAnnotation.isMandatory) {
                                        return ApiResult.ERROR(resultCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }

                        resultList.add(instance)
                    } catch (e: Exception) {
                        runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(resultCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }

        // A null cursor, or one that isAvailable rejects, yields SUCCESS with an empty list.
        return ApiResult.SUCCESS(resultList, resultCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getSleepTimeStats(): ApiResult<List<SleepTimeStats>, CommonCode> {
        // The sort order asks the provider to order rows by the start_time column, unlike the
        // pattern query above.
        val cursor = ctx.getContentResolver().query(
            SleepPattern2.SleepTimeStats.SLEEP_TIME_STATS_URI,
            null,
            null,
            null,
            "start_time"
        )

        val runestoneLogger = logger.invoke()

        val resultCode = CommonCode
        val resultList = mutableListOf<SleepTimeStats>()

        // Get each target field and its annotation
        // Target fields
        val declaredFields = SleepTimeStats::class.java.declaredFields
        // Target constructor
        val targetConstructor = SleepTimeStats::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                runestoneLogger.d("Cursor count: ${it.count}")
                // Rows are read exactly as in getSleepPatterns, starting from the cursor's current
                // position.
                do {
                    try {
                        val instance = targetConstructor.newInstance()

                        declaredFields.forEach { field ->
                            field.isAccessible = true

                            val ckAnnotation = field.getAnnotation(ContractKey::class.java)
                            val cmAnnotation = field.getAnnotation(ContractMapper::class.java)
                            val mapperClass = cmAnnotation?.value?.java
                            val mapperConstructor = mapperClass?.getConstructor()
                            val mapper =
                                if (mapperClass != null && mapperConstructor != null) {
                                    mapperConstructor.newInstance() as ContractMapperInterface
                                } else {
                                    null
                                }

                            if (ckAnnotation != null) {
                                try {
                                    // A missing key or a null column value leaves the field at its
                                    // constructor default.
                                    ckAnnotation.key?.let { key ->
                                        it.get(key, field.type, mapper)?.let { result ->
                                            field.set(instance, result)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // Here too, one failing mandatory field turns the whole call
                                    // into ERROR with no partial list.
                                    if (ckAnnotation.isMandatory) {
                                        return ApiResult.ERROR(resultCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }

                        resultList.add(instance)
                    } catch (e: Exception) {
                        runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(resultCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }

        // Objects appear in the cursor's order, which follows start_time when the provider honours
        // the sort.
        return ApiResult.SUCCESS(resultList, resultCode)
    }
}
