/*
 * Reads cooking events from a content provider, turning each cursor row into a CookingEvent by
 * reflection. It also registers a receiver that fires when that provider reports changes. The
 * no-argument query delegates to the ranged query with zero bounds, which removes the time filter.
 * Each field is filled through its contract key and optional mapper annotation. A parse failure on
 * a mandatory field, or any other exception in a row, aborts with an error result.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.cooking.cookingtime

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.cooking.model.CookingEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import provider.CookingContract

@RequireRunestone(version = "2.6")
class V26CookingEventModule : CookingEventModule {
    private val ctx by RunestoneSdkSL.inject<Context>()
    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()
    override val uris: List<Uri> = listOf(CookingContract.CookingEventTable.CONTENT_URI)

    @Throws(NoSuchMethodException::class)
    override fun getCookingEvents(): ApiResult<List<CookingEvent>, CommonCode> =
            getCookingEvents(0, 0)

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // Matches only content URIs under the cooking event authority whose path begins with
        // /cooking_event, since in a simple glob `.*` matches any trailing characters.
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme(ContentResolver.SCHEME_CONTENT)
            addDataAuthority("com.samsung.android.rubin.context.cookingevent", null)
            addDataPath("/cooking_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        ctx().registerReceiver(
                receiver,
                filter,
        )
        return ApiResult.SUCCESS(receiver, CommonCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getCookingEvents(startTime: Long, endTime: Long):
            ApiResult<List<CookingEvent>, CommonCode> {
        // Filters only when both bounds are nonzero, and both ends are inclusive. For example,
        // (1000, 0) or (0, 2000) drop the given bound and return all rows.
        val (selection, selectionArgs) = if (startTime != 0L && endTime != 0L) {
            "timestamp >= ? AND timestamp <= ?" to arrayOf(startTime.toString(), endTime.toString())
        } else null to null
        val cursor = ctx.getContentResolver().query(
                CookingContract.CookingEventTable.CONTENT_URI, null, selection, selectionArgs, null)
        val runestoneLogger = logger()
        val clazz = CookingEvent::class.java
        val declaredFields = clazz.declaredFields
        // CookingEvent must have a public no-argument constructor; otherwise getConstructor throws
        // NoSuchMethodException, which reaches the caller.
        val constructor = clazz.getConstructor()
        val cookingEvents = mutableListOf<CookingEvent>()
        // A null cursor, or one for which isAvailable is false, yields a successful empty list.
        cursor?.use { it ->
            if (it.isAvailable()) {
                runestoneLogger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val cookingEvent = constructor.newInstance()
                        // Fill every field annotated with a contract key from the current row
                        for (field in declaredFields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)
                            // A mapper, when present, is instantiated anew for each field of each
                            // row through its no-argument constructor.
                            val mapperClazz = mapper?.value?.java?.getConstructor()?.newInstance()
                            try {
                                // Fields without a contract key keep their constructed values, as
                                // do fields whose cursor value comes back null.
                                contractKey?.key?.also { key ->
                                    it.get(key, field.type, mapperClazz)?.let {
                                        field.set(cookingEvent, it)
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                // Only a mandatory field's parse failure aborts the query; an
                                // optional field keeps its default and the row is still added.
                                if (contractKey?.isMandatory == true) return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        }
                        cookingEvents.add(cookingEvent)
                    } catch (e: Exception) {
                        runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        // Any other failure in a row, such as a mapper lacking a no-argument
                        // constructor, discards every row read so far.
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(cookingEvents, CommonCode)
    }
}
