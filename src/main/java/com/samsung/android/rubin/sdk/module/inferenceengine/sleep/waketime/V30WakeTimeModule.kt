/*
 * Reads wake-up events from a content provider and reports when they change. getWakeTimes queries
 * the provider and, for each cursor row, builds a WakeTime by reflection. It fills every field
 * annotated with ContractKey from that key's column, passing through a ContractMapper when one is
 * declared. Any unexpected failure, or a parse failure on a mandatory field, turns the whole call
 * into an error result. registerListener wraps a callback in a broadcast receiver that fires on
 * provider-changed broadcasts for the sleep-event authority.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.waketime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.WakeTime
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import provider.ContextProvider

@RequireRunestone(version = "3.0")
internal class V30WakeTimeModule : WakeTimeModule {
    /**
     * Exposes the single wake-up events URI through UsingUri.
     */
    override val uris: List<Uri> = listOf(ContextProvider.WakeupEvents.CONTENT_URI)
    private val ctx: () -> Context by RunestoneSdkSL.inject<Context>()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject<RunestoneLogger>()

    @Throws(NoSuchMethodException::class)
    override fun getWakeTimes(): ApiResult<List<WakeTime>, CommonCode> {
        // Requests all columns and all rows; a null cursor skips parsing and yields an empty
        // successful list.
        val cursor = ctx.getContentResolver().query(ContextProvider.WakeupEvents.CONTENT_URI, null, null, null, null)
        val runestoneLogger = logger()
        val code = CommonCode
        val resultList = arrayListOf<WakeTime>()
        // declaredFields covers only fields declared in WakeTime itself, not inherited ones.
        val fields = WakeTime::class.java.declaredFields
        // Needs a public no-arg constructor; otherwise NoSuchMethodException propagates out of
        // this method, since this line is outside the try.
        val constructor = WakeTime::class.java.getConstructor()

        cursor?.use { rows ->
            if (rows.isAvailable()) {
                runestoneLogger.d("Cursor count: ${rows.count}")

                // do-while parses the row the cursor is already on before advancing, so the first
                // row is read without calling moveToNext.
                do {
                    try {
                        val record = constructor.newInstance()
                        // Fill each field from the cursor column named by its ContractKey
                        fields.forEach { field ->
                            field.isAccessible = true
                            val cd = field.getAnnotation(ContractKey::class.java)
                            val cm = field.getAnnotation(ContractMapper::class.java)
                            // A new mapper instance is built from the annotation's class for every
                            // field of every row; it is null when the field has no ContractMapper.
                            val cmi = cm?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (cd != null) {
                                try {
                                    // A null key or a null column value leaves the field at its
                                    // constructor default and continues with the next field.
                                    val key = cd.key ?: return@forEach
                                    field.set(
                                        record, rows[key, field.type, cmi] ?: return@forEach
                                    )
                                } catch (e: IllegalArgumentException) {
                                    runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // An optional field that fails to parse is only logged and
                                    // keeps its default; a mandatory one aborts the call and
                                    // discards rows already parsed.
                                    if (cd.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        resultList.add(record)
                    } catch (e: Exception) {
                        runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (rows.moveToNext())
            }
        }
        return ApiResult.SUCCESS(resultList, code)
    }

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        val intentFilter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
        intentFilter.addDataScheme("content")
        intentFilter.addDataAuthority("com.samsung.android.rubin.context.sleepevent", null)
        // The simple glob matches paths starting with /wakeupevent, e.g. /wakeupevent or
        // /wakeupevent/5.
        intentFilter.addDataPath("/wakeupevent.*", PatternMatcher.PATTERN_SIMPLE_GLOB)

        val ctx = ctx()
        ctx.registerReceiver(receiver, intentFilter)
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
