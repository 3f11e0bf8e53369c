/*
 * Implements CalendarEventModule over a content provider and static pattern queries. The AM/PM and
 * category methods pass their arguments to CalendarEventPattern.PatternQuery, using a Context
 * taken from the service locator, and wrap the converted answer in SUCCESS. Both getCalendarEvents
 * overloads query CALENDAR_EVENT_URI through GeneralQuery's context. They build one CalendarEvent
 * per row by reflection, filling each field tagged with ContractKey from the column of that key. A
 * parse failure on a mandatory field, or any other exception while building a row, turns the whole
 * call into an ERROR with resultNotDefinedError.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.calendar.calendarevent

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.AmPm
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.CalendarCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.CalendarCategoryMapper
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.CalendarEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.calendar.model.toSdkAmPm
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import rubin.persona.contract.CalendarEventPattern
import rubin.persona.contract.CalendarEventPattern.CalendarEvent as CalendarEvent2

@RequireRunestone(version = "1.5")
class V15CalendarEventModule : CalendarEventModule {
    /**
     * The one content URI this module reads, exposed through UsingUri.
     */
    override val uris: List<Uri> = listOf(CalendarEvent2.CALENDAR_EVENT_URI)

    override fun getAmPm(title: String, hour: Int): ApiResult<AmPm, CommonCode> {
        // ctx() invokes the lazily stored lambda, so the service-locator lookup runs on each call
        // and may throw NotRegisteredException.
        return ApiResult.SUCCESS(CalendarEventPattern.PatternQuery.getAmPm(ctx(), title, hour).toSdkAmPm(),
            CommonCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getCalendarEvents(): ApiResult<List<CalendarEvent>, CommonCode> {
        val cursor = GeneralQuery.ctx.getContentResolver().query(CalendarEvent2.CALENDAR_EVENT_URI, null, null, null, null)
        val logger = GeneralQuery.logger()

        val resultCode = CommonCode
        val dataList = arrayListOf<CalendarEvent>()

        // gathering kotlin properties
        val fields = CalendarEvent::class.java.declaredFields
        // getConstructor() needs a public no-arg constructor, and it sits outside the try, so a
        // NoSuchMethodException reaches the caller as declared.
        val constructor = CalendarEvent::class.java.getConstructor()

        // A null cursor skips parsing and yields SUCCESS with an empty list, and use closes the
        // cursor on every exit, including the early returns below.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                // The do/while reads the row the cursor is on before its first moveToNext call.
                do {
                    try {
                        val obj = constructor.newInstance()
                        fields.forEach { prop ->
                            prop.isAccessible = true
                            val pair = prop.getAnnotation(ContractKey::class.java)
                            // A fresh mapper instance is built for every field of every row, and
                            // fields without ContractMapper pass null.
                            val mapper =
                                (prop.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()?.newInstance()) as ContractMapperInterface?
                            pair?.let { contractKey ->
                                try {
                                    // A null value leaves the field at whatever the constructor
                                    // set.
                                    val value = it.get(contractKey.key, prop.type, mapper)
                                    value?.let { v -> prop.set(obj, v) }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${prop.name}")
                                    // forEach is inline, so this return leaves getCalendarEvents
                                    // itself, while optional fields only log and keep their
                                    // default.
                                    if (contractKey.isMandatory) return ApiResult.ERROR(resultCode.resultNotDefinedError)
                                }
                            }
                        }
                        dataList.add(obj)
                    } catch (e: Exception) {
                        // Any other exception while building a row discards the rows already
                        // collected and fails the whole call.
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(resultCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(dataList, resultCode)
    }

    override fun getCategory(title: String): ApiResult<CalendarCategory, CommonCode> {
        // A null category from the pattern query falls back to the string form of
        // CalendarCategory.NONE before mapping.
        val rawCategory = CalendarEventPattern.PatternQuery.getCategory(ctx(), title)?.let {
            it
        } ?: CalendarCategory.NONE.toString()
        return ApiResult.SUCCESS(CalendarCategoryMapper().map(rawCategory), CommonCode)
    }

    override fun getAmPm(title: String, hour: Int, dayOfWeek: Int): ApiResult<AmPm, CommonCode> {
        // Unlike the two-argument overload, this calls queryAmPm and also passes the day of week.
        return ApiResult.SUCCESS(CalendarEventPattern.PatternQuery.queryAmPm(ctx(),
            title,
            hour,
            dayOfWeek).toSdkAmPm(),
            CommonCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getCalendarEvents(startTime: Long, endTime: Long): ApiResult<List<CalendarEvent>, CommonCode> {
        // Selects events lying wholly inside the window, ordered by _ID, so with startTime 1000
        // and endTime 2000 a row starting at 1500 and ending at 2500 is excluded. The bounds
        // travel as string selection arguments.
        val cursor = GeneralQuery.ctx.getContentResolver().query(CalendarEvent2.CALENDAR_EVENT_URI,
            null,
            "starttime >= ? AND endtime <= ?",
            arrayOf(startTime.toString(), endTime.toString()),
            "${BaseColumns._ID} ASC")
        val logger = GeneralQuery.logger()

        val resultCode = CommonCode
        val dataList = arrayListOf<CalendarEvent>()

        // gathering kotlin properties
        val fields = CalendarEvent::class.java.declaredFields
        val constructor = CalendarEvent::class.java.getConstructor()

        // Rows are mapped exactly as in the unfiltered overload, with the same error handling.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val obj = constructor.newInstance()
                        fields.forEach { prop ->
                            prop.isAccessible = true
                            val pair = prop.getAnnotation(ContractKey::class.java)
                            val mapper =
                                (prop.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()?.newInstance()) as ContractMapperInterface?
                            pair?.let { contractKey ->
                                try {
                                    val value = it.get(contractKey.key, prop.type, mapper)
                                    value?.let { v -> prop.set(obj, v) }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${prop.name}")
                                    if (contractKey.isMandatory) return ApiResult.ERROR(resultCode.resultNotDefinedError)
                                }
                            }
                        }
                        dataList.add(obj)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(resultCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(dataList, resultCode)
    }

    /**
     * The lazy holds a lambda rather than a Context, so only the closure is cached and each ctx()
     * call reads moduleMap anew.
     */
    private val ctx by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                // A missing or non-Context entry makes the cast throw, which is rewrapped as
                // NotRegisteredException carrying the original message.
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    init {
        // Referencing the RunestoneSdkSL object forces its initialization when the module is
        // constructed.
        RunestoneSdkSL
    }
}
