/*
 * Reads refreshing events from a content provider and turns each cursor row into a
 * SpecificRefreshingEvent by reflection, in three query variants: all rows, rows under a category
 * path segment, and rows under an event id path segment. All three share one parsing path. Each
 * variant reads the annotated fields of the model class, fills a fresh instance per row, and
 * returns the whole list or a single error with no partial results. Queries go through
 * GeneralQuery's context and logger. Listener registration uses this class's own lazily built
 * context provider and an IntentFilter on provider-change broadcasts.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.SpecificRefreshingEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import contract.RefreshingEventContract

@RequireRunestone(version = "2.4")
class V24RefreshingEventModule : V16RefreshingEventModule() {

    // Context provider resolved from the service locator on first use
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * Built once at construction: the parent's URIs in their order, then this module's content URI
     * appended last.
     */
    override val uris: List<Uri> = super.uris + listOf(RefreshingEventContract.Content.CONTENT_URI)

    /**
     * Queries the base content URI with no projection, selection or sort order. A null cursor
     * skips parsing and yields SUCCESS with an empty list.
     */
    override fun getSpecificRefreshingEvents(): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        val cursor = GeneralQuery.ctx.getContentResolver()
            .query(RefreshingEventContract.Content.CONTENT_URI, null, null, null, null)
        val logger = GeneralQuery.logger.invoke()
        val parsed = mutableListOf<SpecificRefreshingEvent>()
        // The fields and the public no-arg constructor are looked up once per call and reused for
        // every row. A missing constructor throws here, outside the per-row try, so it reaches the
        // caller instead of becoming an ERROR result.
        val fields = SpecificRefreshingEvent::class.java.declaredFields
        val parcelInstance = SpecificRefreshingEvent::class.java.getConstructor()
        cursor?.use {
            // Returning from inside use still closes the cursor, because use is inline and closes
            // in a finally block.
            if (!it.isAvailable()) return ApiResult.SUCCESS(parsed, CommonCode)
            logger.d("Cursor count: ${it.count}")
            // do-while parses the current row before advancing, so the first row handled is
            // wherever the cursor sits after the availability check.
            do {
                try {
                    val parcel = parcelInstance.newInstance()
                    // Fill every field annotated with ContractKey from the matching cursor column
                    for (field in fields) {
                        // Needed so that field.set can write private fields of the model.
                        field.isAccessible = true
                        val key = field.getAnnotation(ContractKey::class.java)
                        val contractMapperAnnotation = field.getAnnotation(ContractMapper::class.java)
                        // A new mapper is built for every annotated field on every row. It stays
                        // null when the field has no ContractMapper annotation.
                        val contractMapper = contractMapperAnnotation?.value?.java?.getConstructor()?.newInstance()
                        // Fields without ContractKey are never written and keep whatever the
                        // constructor set.
                        key?.let { parcelEach ->
                            try {
                                val value =
                                    it[parcelEach.key ?: return@let, field.type, contractMapper] ?: return@let
                                field.set(parcel, value)
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                if (parcelEach.isMandatory) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }
                    }
                    parsed.add(parcel)
                } catch (e: Exception) {
                    logger.e("Uncaught exception occurred while parse cursor : $e")
                    e.printStackTrace()
                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                }
            } while (it.moveToNext())
        }
        return ApiResult.SUCCESS(parsed, CommonCode)
    }

    /**
     * Same parsing as the unfiltered query. Only the URI differs: category.toString() is appended
     * as one extra path segment after the content URI.
     */
    override fun getSpecificRefreshingEventsByCategory(
        category: RefreshingCategory
    ): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        val categoryUri =
            Uri.withAppendedPath(RefreshingEventContract.Content.CONTENT_URI, category.toString())
        val cursor = GeneralQuery.ctx.getContentResolver().query(categoryUri, null, null, null, null)
        val logger = GeneralQuery.logger.invoke()
        val parsed = mutableListOf<SpecificRefreshingEvent>()
        val fields = SpecificRefreshingEvent::class.java.declaredFields
        val parcelInstance = SpecificRefreshingEvent::class.java.getConstructor()
        cursor?.use {
            if (!it.isAvailable()) return ApiResult.SUCCESS(parsed, CommonCode)
            logger.d("Cursor count: ${it.count}")
            do {
                try {
                    val parcel = parcelInstance.newInstance()
                    for (field in fields) {
                        field.isAccessible = true
                        val key = field.getAnnotation(ContractKey::class.java)
                        val contractMapperAnnotation = field.getAnnotation(ContractMapper::class.java)
                        val contractMapper = contractMapperAnnotation?.value?.java?.getConstructor()?.newInstance()
                        key?.let { parcelEach ->
                            try {
                                val value =
                                    it[parcelEach.key ?: return@let, field.type, contractMapper] ?: return@let
                                field.set(parcel, value)
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                if (parcelEach.isMandatory) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }
                    }
                    parsed.add(parcel)
                } catch (e: Exception) {
                    logger.e("Uncaught exception occurred while parse cursor : $e")
                    e.printStackTrace()
                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                }
            } while (it.moveToNext())
        }
        return ApiResult.SUCCESS(parsed, CommonCode)
    }

    /**
     * Each call registers a new receiver and returns it so the caller can later unregister it,
     * since nothing here does that.
     */
    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // Matches ACTION_PROVIDER_CHANGED only for content URIs on this authority, with any port
        // because the port is null. In a simple glob, ".*" matches any run of characters, so
        // "/refreshing_event" and "/refreshing_event/7" both match the first path.
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.context.refreshingevent", null)
            addDataPath("/refreshing_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
            addDataPath("/specific_refreshing_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
            addDataPath("/specific_refreshing_event_by_category.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        // ctx() performs the service-locator lookup at this point. A missing Context throws
        // NotRegisteredException out of this method rather than producing an ERROR result.
        ctx().registerReceiver(receiver, filter)
        return ApiResult.SUCCESS(receiver, CommonCode)
    }

    /**
     * The id becomes a path segment; for example, 42 queries the content URI followed by "/42".
     * The result is still a list because the shared row parsing can return any number of rows.
     */
    override fun getSpecificRefreshingEvents(
        refreshingEventId: Long
    ): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        val idUri = Uri.withAppendedPath(
            RefreshingEventContract.Content.CONTENT_URI,
            refreshingEventId.toString()
        )
        val cursor = GeneralQuery.ctx.getContentResolver().query(idUri, null, null, null, null)
        val logger = GeneralQuery.logger.invoke()
        val parsed = mutableListOf<SpecificRefreshingEvent>()
        val fields = SpecificRefreshingEvent::class.java.declaredFields
        val parcelInstance = SpecificRefreshingEvent::class.java.getConstructor()
        cursor?.use {
            if (!it.isAvailable()) return ApiResult.SUCCESS(parsed, CommonCode)
            logger.d("Cursor count: ${it.count}")
            do {
                try {
                    val parcel = parcelInstance.newInstance()
                    for (field in fields) {
                        field.isAccessible = true
                        val key = field.getAnnotation(ContractKey::class.java)
                        val contractMapperAnnotation = field.getAnnotation(ContractMapper::class.java)
                        val contractMapper = contractMapperAnnotation?.value?.java?.getConstructor()?.newInstance()
                        key?.let { parcelEach ->
                            try {
                                val value =
                                    it[parcelEach.key ?: return@let, field.type, contractMapper] ?: return@let
                                field.set(parcel, value)
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                if (parcelEach.isMandatory) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }
                    }
                    parsed.add(parcel)
                } catch (e: Exception) {
                    logger.e("Uncaught exception occurred while parse cursor : $e")
                    e.printStackTrace()
                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                }
            } while (it.moveToNext())
        }
        return ApiResult.SUCCESS(parsed, CommonCode)
    }
}
