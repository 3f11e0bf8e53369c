/*
 * Reads preferred places from a content provider and turns each cursor row into a PreferredPlace
 * by reflection. Each query method builds its URI, queries through GeneralQuery.ctx's content
 * resolver, and walks the cursor with the same loop. That loop creates an instance through the
 * public no-arg constructor and fills every field annotated with ContractKey from the column named
 * by its key, converted through an optional ContractMapper. The two time-range variants append the
 * timestamp as an extra path segment. registerListener uses the Context resolved through ctx to
 * register for provider-change broadcasts that cover these URIs.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.places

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
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredPlace
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import rubin.persona.contract.PreferredPlaces

@RequireRunestone(version = "1.0")
class V10PreferredPlacesModule : PreferredPlacesModule {
    // Resolves the context from the service locator on every call
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            // A missing map entry or a value of the wrong type fails the cast; the failure is
            // rethrown as NotRegisteredException, so callers of ctx() see that type.
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * Lists the base URIs this module queries; the two time-range entries are queried with a
     * timestamp segment appended rather than as they stand.
     */
    override val uris: List<Uri> = listOf(
            PreferredPlaces.Places.PLACES_URI,
            PreferredPlaces.Places.PLACES_ALL_CONDITIONS_URI,
            PreferredPlaces.Places.PLACES_TIME_RANGE_URI,
            PreferredPlaces.Places.PLACES_TIME_RANGE_WITH_WEEKTYPE_URI
    )

    /**
     * Returns every row of the base places URI as PreferredPlace objects; a null cursor, or one
     * that isAvailable rejects, gives a successful empty list.
     */
    @Throws(NoSuchMethodException::class)
    override fun getPreferredPlaces(): ApiResult<List<PreferredPlace>, CommonCode> {
        val uri = PreferredPlaces.Places.PLACES_URI
        // Null projection, selection and sort order request all columns and all rows in the
        // provider's own order.
        val cursor = GeneralQuery.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val code = CommonCode
        val places = ArrayList<PreferredPlace>()
        // declaredFields includes private fields, which is why each field is made accessible
        // before it is set.
        val fields = PreferredPlace::class.java.declaredFields
        // Needs a public no-arg constructor; without one, NoSuchMethodException is thrown here,
        // outside the try, and leaves the method as declared by @Throws.
        val constructor = PreferredPlace::class.java.getConstructor()

        // use closes the cursor on every exit, including the early ERROR returns inside the loop.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                // The do-while parses the current row before the first moveToNext, so the row the
                // cursor is on at this point is read first.
                do {
                    try {
                        val place = constructor.newInstance()
                        // Fill each @ContractKey field from the matching cursor column
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            // A new mapper is built per field per row through its no-arg
                            // constructor; fields without ContractMapper get null, and the value
                            // is read without conversion.
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java
                                    ?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    // A null key skips the field, and a null value from get leaves
                                    // the field at the default set by the constructor.
                                    contractKey.key?.let { key ->
                                        it.get(key, field.type, mapper)?.let { value -> field.set(place, value) }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // A failed optional field keeps its default and parsing goes
                                    // on; a failed mandatory field ends the call with an error and
                                    // discards all rows parsed so far.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        places.add(place)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        // Rows are returned in cursor order, one PreferredPlace per row.
        return ApiResult.SUCCESS(places, code)
    }

    /**
     * Runs the same row parsing as getPreferredPlaces, against the all-conditions URI.
     */
    @Throws(NoSuchMethodException::class)
    override fun getPreferredPlacesForAllConditions(): ApiResult<List<PreferredPlace>, CommonCode> {
        val uri = PreferredPlaces.Places.PLACES_ALL_CONDITIONS_URI
        val cursor = GeneralQuery.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val code = CommonCode
        val places = ArrayList<PreferredPlace>()
        val fields = PreferredPlace::class.java.declaredFields
        val constructor = PreferredPlace::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val place = constructor.newInstance()
                        // Fill each @ContractKey field from the matching cursor column
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java
                                    ?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    contractKey.key?.let { key ->
                                        it.get(key, field.type, mapper)?.let { value -> field.set(place, value) }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        places.add(place)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(places, code)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredPlacesForTimeRange(timestamp: Long): ApiResult<List<PreferredPlace>, CommonCode> {
        // The timestamp becomes the last path segment; for example, 5000 queries
        // PLACES_TIME_RANGE_URI followed by "/5000". The parsing that follows is identical to
        // getPreferredPlaces.
        val uri = Uri.withAppendedPath(PreferredPlaces.Places.PLACES_TIME_RANGE_URI, timestamp.toString())
        val cursor = GeneralQuery.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val code = CommonCode
        val places = ArrayList<PreferredPlace>()
        val fields = PreferredPlace::class.java.declaredFields
        val constructor = PreferredPlace::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val place = constructor.newInstance()
                        // Fill each @ContractKey field from the matching cursor column
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java
                                    ?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    contractKey.key?.let { key ->
                                        it.get(key, field.type, mapper)?.let { value -> field.set(place, value) }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        // A row is added only after all of its fields have been processed.
                        places.add(place)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(places, code)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredPlacesForTimeRangeWithWeekType(timestamp: Long): ApiResult<List<PreferredPlace>, CommonCode> {
        // The same timestamp handling as getPreferredPlacesForTimeRange, applied to the week-type
        // URI.
        val uri = Uri.withAppendedPath(PreferredPlaces.Places.PLACES_TIME_RANGE_WITH_WEEKTYPE_URI, timestamp.toString())
        val cursor = GeneralQuery.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val code = CommonCode
        val places = ArrayList<PreferredPlace>()
        val fields = PreferredPlace::class.java.declaredFields
        val constructor = PreferredPlace::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val place = constructor.newInstance()
                        // Fill each @ContractKey field from the matching cursor column
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java
                                    ?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    contractKey.key?.let { key ->
                                        it.get(key, field.type, mapper)?.let { value -> field.set(place, value) }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        places.add(place)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(places, code)
    }

    /**
     * Wraps onReceived in a RunestoneBroadcastReceiver and registers it for provider-change
     * broadcasts from the preferred-places authority.
     */
    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // The filter matches only content-scheme data URIs from this authority whose path passes
        // the glob below.
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.persona.preferredplaces", null)
            // In a simple glob, "." matches any character and "*" repeats the one before it, so
            // "/places.*" accepts "/places" followed by any suffix.
            addDataPath("/places.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        // Throws NotRegisteredException when no Context is registered in the service locator;
        // registration happens before the result is built.
        ctx().registerReceiver(receiver, filter)
        // The receiver instance is returned because it is the object the caller needs in order to
        // unregister it.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
