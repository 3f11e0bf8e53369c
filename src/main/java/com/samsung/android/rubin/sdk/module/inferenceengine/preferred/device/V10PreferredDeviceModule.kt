/*
 * Reads preferred-device rows from a content provider, turns each row into a PreferredDevice by
 * reflection, and registers a receiver for change notifications from that provider. The five query
 * methods differ only in the URI they query. Each one creates PreferredDevice instances with the
 * no-argument constructor, fills every field that carries ContractKey from the cursor by that key,
 * and collects the devices in cursor order. Queries go through GeneralQuery's context, while
 * registerListener uses the lazily obtained ctx function. A parse failure on a mandatory field, or
 * any other exception while building a row, drops the whole result and returns an error instead of
 * a partial list.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device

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
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.DeviceType
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredDevice
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import rubin.persona.contract.PreferredDevices

@RequireRunestone(version = "1.0")
class V10PreferredDeviceModule : PreferredDeviceModule {

    /**
     * Holds a function rather than a Context. The lazy value is created at most once, under
     * synchronization, and registerListener invokes it on every call to fetch the Context.
     */
    private val ctx: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        V10PreferredDeviceModuleSpecialInlinedInjectClosure
    )

    /**
     * Queries DEVICE_URI with no projection, selection or sort order and returns one
     * PreferredDevice per row. A null cursor, or one for which isAvailable is false, yields
     * SUCCESS with an empty list rather than an error.
     */
    override fun getPreferredDevices(): ApiResult<List<PreferredDevice>, CommonCode> {
        // The query uses GeneralQuery's context and does not touch the ctx field.
        val cursor = GeneralQuery.ctx.getContentResolver().query(PreferredDevices.Devices.DEVICE_URI, null, null, null, null)
        val logger = GeneralQuery.logger()
        val list = mutableListOf<PreferredDevice>()
        // The field list and constructor are looked up once per call and reused for every row.
        // getConstructor sits outside the try, so a missing public no-argument constructor throws
        // out of the method instead of becoming an ERROR result.
        val fields = PreferredDevice::class.java.declaredFields
        val constructor = PreferredDevice::class.java.getConstructor()

        // use closes the cursor on every exit path, including the early ERROR returns inside the
        // loop.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + cursor.count)
                // The do/while reads the row the cursor is on before the first moveToNext, and
                // stops once moveToNext returns false after the last row.
                do {
                    try {
                        // A fresh instance is created for each row; fields that are never set keep
                        // whatever the constructor assigned.
                        val instance = constructor.newInstance()
                        // declaredFields includes fields with no ContractKey; those are skipped
                        // below, so only annotated fields are read from the cursor.
                        fields.forEach{ field ->
                            field.isAccessible = true
                            val annotation = field.getAnnotation(ContractKey::class.java)
                            // A new mapper is built for each field of each row from the
                            // ContractMapper class's no-argument constructor and passed to get;
                            // without the annotation it is null.
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()?.newInstance()

                            annotation?.key?.let { key->
                                try {
                                    // A null from get leaves the field at its default rather than
                                    // writing null. field.set is inside the same try, so a value
                                    // of the wrong type also lands in the IllegalArgumentException
                                    // branch below.
                                    it.get(key, field.type, mapper)?.let { value->
                                        field.set(instance, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // Because forEach is inline, this return leaves
                                    // getPreferredDevices itself and discards rows already parsed.
                                    // For example, with three rows where the second row's
                                    // mandatory field fails, the caller gets ERROR, not one
                                    // device. A failing optional field is only logged, and its row
                                    // is still added.
                                    if (annotation.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(instance)
                    } catch (e: Exception) {
                        // Any other exception while building a row, such as a failing constructor
                        // or mapper instantiation, ends the whole call with the same error code.
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        // This line is also reached for empty and unavailable cursors, so SUCCESS with an empty
        // list means no rows were read, not a failure.
        return ApiResult.SUCCESS(list, CommonCode)
    }

    /**
     * Applies the same row parsing and error rules as getPreferredDevices() to
     * DEVICE_ALL_CONDITIONS_URI.
     */
    override fun getPreferredDevicesForAllConditions(): ApiResult<List<PreferredDevice>, CommonCode> {
        val cursor = GeneralQuery.ctx.getContentResolver().query(PreferredDevices.Devices.DEVICE_ALL_CONDITIONS_URI, null, null, null, null)
        val logger = GeneralQuery.logger()
        val list = mutableListOf<PreferredDevice>()
        val fields = PreferredDevice::class.java.declaredFields
        val constructor = PreferredDevice::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + cursor.count)
                do {
                    try {
                        val instance = constructor.newInstance()
                        fields.forEach{ field ->
                            field.isAccessible = true
                            val annotation = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()?.newInstance()

                            annotation?.key?.let { key->
                                try {
                                    it.get(key, field.type, mapper)?.let { value->
                                        field.set(instance, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (annotation.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(instance)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, CommonCode)
    }

    /**
     * The type's toString() value is appended as one path segment to DEVICE_BY_TYPE_URI; parsing
     * then follows getPreferredDevices().
     */
    override fun getPreferredDevices(deviceType: DeviceType): ApiResult<List<PreferredDevice>, CommonCode> {
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            Uri.withAppendedPath(PreferredDevices.Devices.DEVICE_BY_TYPE_URI, deviceType.toString()),
            null, null, null, null
        )
        val logger = GeneralQuery.logger()
        val list = mutableListOf<PreferredDevice>()
        val fields = PreferredDevice::class.java.declaredFields
        val constructor = PreferredDevice::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + cursor.count)
                do {
                    try {
                        val instance = constructor.newInstance()
                        fields.forEach{ field ->
                            field.isAccessible = true
                            val annotation = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()?.newInstance()

                            annotation?.key?.let { key->
                                try {
                                    it.get(key, field.type, mapper)?.let { value->
                                        field.set(instance, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (annotation.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(instance)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, CommonCode)
    }

    /**
     * time is appended as its decimal digits, so 42 queries DEVICE_TIME_RANGE_URI with a trailing
     * "42" segment; parsing and errors match getPreferredDevices().
     */
    override fun getPreferredDevicesForTimeRange(time: Long): ApiResult<List<PreferredDevice>, CommonCode> {
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            Uri.withAppendedPath(PreferredDevices.Devices.DEVICE_TIME_RANGE_URI, time.toString()),
            null, null, null, null
        )
        val logger = GeneralQuery.logger()
        val list = mutableListOf<PreferredDevice>()
        val fields = PreferredDevice::class.java.declaredFields
        val constructor = PreferredDevice::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + cursor.count)
                do {
                    try {
                        val instance = constructor.newInstance()
                        fields.forEach{ field ->
                            field.isAccessible = true
                            val annotation = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()?.newInstance()

                            annotation?.key?.let { key->
                                try {
                                    it.get(key, field.type, mapper)?.let { value->
                                        field.set(instance, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (annotation.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(instance)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, CommonCode)
    }

    /**
     * Appends tpoContext.toString() as a path segment of DEVICE_TPO_CONTEXT_URI; the result shape
     * and error rules match getPreferredDevices().
     */
    override fun getPreferredDevicesForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredDevice>, CommonCode> {
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            Uri.withAppendedPath(PreferredDevices.Devices.DEVICE_TPO_CONTEXT_URI, tpoContext.toString()),
            null, null, null, null
        )
        val logger = GeneralQuery.logger()
        val list = mutableListOf<PreferredDevice>()
        val fields = PreferredDevice::class.java.declaredFields
        val constructor = PreferredDevice::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + cursor.count)
                do {
                    try {
                        val instance = constructor.newInstance()
                        fields.forEach{ field ->
                            field.isAccessible = true
                            val annotation = field.getAnnotation(ContractKey::class.java)
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()?.newInstance()

                            annotation?.key?.let { key->
                                try {
                                    it.get(key, field.type, mapper)?.let { value->
                                        field.set(instance, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (annotation.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(instance)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, CommonCode)
    }

    /**
     * Lists the five base URIs the query methods use, without the type, time or context segments
     * that some methods append.
     */
    override val uris: List<Uri> = listOf(
        PreferredDevices.Devices.DEVICE_URI,
        PreferredDevices.Devices.DEVICE_BY_TYPE_URI,
        PreferredDevices.Devices.DEVICE_ALL_CONDITIONS_URI,
        PreferredDevices.Devices.DEVICE_TIME_RANGE_URI,
        PreferredDevices.Devices.DEVICE_TPO_CONTEXT_URI
    )

    /**
     * Registers the receiver on the Context from ctx and returns the receiver itself, which is the
     * handle the caller needs to unregister it. The method reports SUCCESS whenever
     * registerReceiver returns without throwing.
     */
    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        ctx().registerReceiver(
            receiver,
            IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
                // The filter matches only provider-change intents whose data has the content
                // scheme, this authority on any port (the null port), and a path of the form set
                // below.
                addDataScheme(ContentResolver.SCHEME_CONTENT)
                addDataAuthority("com.samsung.android.rubin.persona.preferreddevice", null)
                // In a simple glob, ".*" matches any run of characters, so any path beginning with
                // "/device" matches, for example "/device" and "/device/abc".
                addDataPath("/device.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
            }
        )
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
