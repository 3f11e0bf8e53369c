/*
 * Reads preferred-setting rows from a content provider and turns each cursor row into a
 * PreferredSetting by reflection; it also lets callers subscribe to change broadcasts from that
 * provider. Each query method builds a URI, some with an id, time range or TPO context appended.
 * It queries through GeneralQuery.ctx's content resolver, then walks the rows, filling every
 * ContractKey-annotated field from its column, converted by a ContractMapper when one is declared.
 * A failing mandatory field, or any other exception, ends the call with an error and drops rows
 * already parsed. A null cursor, or one where isAvailable() is false, gives a successful empty
 * list.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.contentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredSetting
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import rubin.persona.contract.PreferredSettings.Settings as Settings2

/**
 * Keeps no mutable state apart from the lazily stored ctx supplier. Each query call creates its
 * own cursor, list and setting objects, so calls never share parse results.
 */
@RequireRunestone(version = "1.5")
internal class V15PreferredSettingModule : PreferredSettingModule {
    /**
     * Touching the RunestoneSdkSL object runs its initializer when this module is constructed, not
     * on the first query.
     */
    init {
        RunestoneSdkSL
    }

    /**
     * The lazy delegate computes the supplier once, under a lock, and keeps it. Each ctx() call
     * then invokes that stored supplier; only registerListener uses it, while the queries use
     * GeneralQuery.ctx.
     */
    private val ctx: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        V15PreferredSettingModuleSpecialInlinedInjectClosure
    )

    /**
     * Three of these are bases: by setting id, time range and TPO context. The query methods
     * append one path segment to them.
     */
    override val uris: List<Uri> = listOf(
        Settings2.SETTINGS_URI,
        Settings2.SETTINGS_BY_SETTING_ID_URI,
        Settings2.SETTINGS_ALL_CONDITIONS_URI,
        Settings2.SETTINGS_TIME_RANGE_URI,
        Settings2.SETTINGS_TPO_CONTEXT_URI
    )

    /**
     * Returns every row of SETTINGS_URI. NoSuchMethodException escapes when getConstructor finds
     * no public no-arg PreferredSetting constructor, because that call sits outside the try.
     */
    @Throws(NoSuchMethodException::class)
    override fun getPreferredSetting(): ApiResult<List<PreferredSetting>, CommonCode> {
        val uri = Settings2.SETTINGS_URI
        // All-null arguments request every column, with no selection and no sort order.
        // ContentResolver.query may return null, which skips parsing and yields an empty success.
        val cursor = GeneralQuery.ctx.contentResolver.query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        // The CommonCode object is reused as the success code and as the source of the error code.
        val result = CommonCode

        val settingList = ArrayList<PreferredSetting>()

        // declaredFields holds only fields declared on PreferredSetting itself, not inherited
        // ones, and Java gives no fixed order for them.
        val allFields = PreferredSetting::class.java.declaredFields
        val constructor = PreferredSetting::class.java.getConstructor()

        cursor?.use {
            // The do-while parses the row the cursor is on before it calls moveToNext, so parsing
            // starts wherever the cursor sits after isAvailable().
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val setting = constructor.newInstance()
                        for (field in allFields) {
                            // This is needed so that field.set can write private fields.
                            field.isAccessible = true
                            val ck: ContractKey? = field.getAnnotation(ContractKey::class.java)
                            val cmc: ContractMapper? = field.getAnnotation(ContractMapper::class.java)
                            // A new mapper instance is built for each field of each row, through
                            // its public no-arg constructor. If that construction fails, the outer
                            // catch fails the whole call.
                            val cmi: ContractMapperInterface<*, *>? = cmc?.value?.java?.getConstructor()?.newInstance()
                            if (ck != null) {
                                try {
                                    // A null key, or a null value from cursor.get, leaves the
                                    // field at its constructor default: return@let exits only the
                                    // let.
                                    ck.key?.let {
                                        val result = cursor.get(it, field.type, cmi) ?: return@let
                                        field.set(setting, result)
                                    }
                                } catch (ie: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${ie.message} for ${field.name}")
                                    // Returning from inside use still closes the cursor, because
                                    // use closes it in a finally block.
                                    if (ck.isMandatory) return ApiResult.ERROR(result.resultNotDefinedError)
                                }
                            }
                        }
                        settingList.add(setting)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(result.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        // Success can carry an empty list when the provider returned no rows or no cursor.
        return ApiResult.SUCCESS(settingList, result)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredSettingForAllConditions(): ApiResult<List<PreferredSetting>, CommonCode> {
        val uri = Settings2.SETTINGS_ALL_CONDITIONS_URI
        val cursor = GeneralQuery.ctx.contentResolver.query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val result = CommonCode

        val settingList = ArrayList<PreferredSetting>()

        val allFields = PreferredSetting::class.java.declaredFields
        val constructor = PreferredSetting::class.java.getConstructor()

        // Duplicates the parsing loop of getPreferredSetting(); any change to how rows are mapped
        // must be made in all five query methods.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val setting = constructor.newInstance()
                        for (field in allFields) {
                            field.isAccessible = true
                            val ck: ContractKey? = field.getAnnotation(ContractKey::class.java)
                            val cmc: ContractMapper? = field.getAnnotation(ContractMapper::class.java)
                            val cmi: ContractMapperInterface<*, *>? = cmc?.value?.java?.getConstructor()?.newInstance()
                            if (ck != null) {
                                try {
                                    ck.key?.let {
                                        val result = cursor.get(it, field.type, cmi) ?: return@let
                                        field.set(setting, result)
                                    }
                                } catch (ie: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${ie.message} for ${field.name}")
                                    if (ck.isMandatory) return ApiResult.ERROR(result.resultNotDefinedError)
                                }
                            }
                        }
                        settingList.add(setting)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(result.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        return ApiResult.SUCCESS(settingList, result)
    }

    /**
     * Does the same parsing, over the time-range URI. The Long is appended as its decimal text, so
     * 3600000 adds the segment "3600000" and -5 adds "-5".
     */
    @Throws(NoSuchMethodException::class)
    override fun getPreferredSettingForTimeRange(
        timeRange: Long
    ): ApiResult<List<PreferredSetting>, CommonCode> {
        val uri = Uri.withAppendedPath(Settings2.SETTINGS_TIME_RANGE_URI, timeRange.toString())
        val cursor = GeneralQuery.ctx.contentResolver.query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val result = CommonCode

        val settingList = ArrayList<PreferredSetting>()

        val allFields = PreferredSetting::class.java.declaredFields
        val constructor = PreferredSetting::class.java.getConstructor()

        // Uses the same row loop and error handling as getPreferredSetting().
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val setting = constructor.newInstance()
                        for (field in allFields) {
                            field.isAccessible = true
                            val ck: ContractKey? = field.getAnnotation(ContractKey::class.java)
                            val cmc: ContractMapper? = field.getAnnotation(ContractMapper::class.java)
                            val cmi: ContractMapperInterface<*, *>? = cmc?.value?.java?.getConstructor()?.newInstance()
                            if (ck != null) {
                                try {
                                    ck.key?.let {
                                        val result = cursor.get(it, field.type, cmi) ?: return@let
                                        field.set(setting, result)
                                    }
                                } catch (ie: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${ie.message} for ${field.name}")
                                    if (ck.isMandatory) return ApiResult.ERROR(result.resultNotDefinedError)
                                }
                            }
                        }
                        settingList.add(setting)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(result.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        return ApiResult.SUCCESS(settingList, result)
    }

    /**
     * Does the same parsing, with whatever TpoContext.toString() returns appended as the final
     * path segment.
     */
    @Throws(NoSuchMethodException::class)
    override fun getPreferredSettingForTpoContext(
        tpoContext: TpoContext
    ): ApiResult<List<PreferredSetting>, CommonCode> {
        val uri =
            Uri.withAppendedPath(Settings2.SETTINGS_TPO_CONTEXT_URI, tpoContext.toString())
        val cursor = GeneralQuery.ctx.contentResolver.query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val result = CommonCode

        val settingList = ArrayList<PreferredSetting>()

        val allFields = PreferredSetting::class.java.declaredFields
        val constructor = PreferredSetting::class.java.getConstructor()

        // Uses the same row loop and error handling as getPreferredSetting().
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val setting = constructor.newInstance()
                        for (field in allFields) {
                            field.isAccessible = true
                            val ck: ContractKey? = field.getAnnotation(ContractKey::class.java)
                            val cmc: ContractMapper? = field.getAnnotation(ContractMapper::class.java)
                            val cmi: ContractMapperInterface<*, *>? = cmc?.value?.java?.getConstructor()?.newInstance()
                            if (ck != null) {
                                try {
                                    ck.key?.let {
                                        val result = cursor.get(it, field.type, cmi) ?: return@let
                                        field.set(setting, result)
                                    }
                                } catch (ie: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${ie.message} for ${field.name}")
                                    if (ck.isMandatory) return ApiResult.ERROR(result.resultNotDefinedError)
                                }
                            }
                        }
                        settingList.add(setting)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(result.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        return ApiResult.SUCCESS(settingList, result)
    }

    /**
     * Registers at once and returns the live receiver, which calls onReceived on delivery; this
     * class never unregisters it. Exceptions from registerReceiver propagate, since there is no
     * error path here.
     */
    override fun registerListener(
        onReceived: () -> Unit
    ): ApiResult<BroadcastReceiver, CommonCode> {
        return ApiResult.SUCCESS(RunestoneBroadcastReceiver(onReceived).apply {
            // Uses ctx(), not GeneralQuery.ctx, so registration depends on the lazily stored
            // supplier.
            ctx().registerReceiver(this, IntentFilter("android.intent.action.PROVIDER_CHANGED").apply {
                addDataScheme("content")
                // A null port lets the authority match any port.
                addDataAuthority("com.samsung.android.rubin.persona.preferredsettings", null)
                // In a simple glob, ".*" matches any run of characters, so "/settings" and any
                // longer path starting with it both match.
                addDataPath("/settings.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
            })
        }, CommonCode)
    }

    /**
     * Looks up by setting id, appended as decimal text. The result is still a list, holding every
     * row the provider returns for that id.
     */
    @Throws(NoSuchMethodException::class)
    override fun getPreferredSetting(
        settingId: Long
    ): ApiResult<List<PreferredSetting>, CommonCode> {
        val uri = Uri.withAppendedPath(Settings2.SETTINGS_BY_SETTING_ID_URI, settingId.toString())
        val cursor = GeneralQuery.ctx.contentResolver.query(uri, null, null, null, null)
        val logger = GeneralQuery.logger()
        val result = CommonCode

        val settingList = ArrayList<PreferredSetting>()

        val allFields = PreferredSetting::class.java.declaredFields
        val constructor = PreferredSetting::class.java.getConstructor()

        // Uses the same row loop and error handling as getPreferredSetting().
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${it.count}")
                do {
                    try {
                        val setting = constructor.newInstance()
                        for (field in allFields) {
                            field.isAccessible = true
                            val ck: ContractKey? = field.getAnnotation(ContractKey::class.java)
                            val cmc: ContractMapper? = field.getAnnotation(ContractMapper::class.java)
                            val cmi: ContractMapperInterface<*, *>? = cmc?.value?.java?.getConstructor()?.newInstance()
                            if (ck != null) {
                                try {
                                    ck.key?.let {
                                        val result = cursor.get(it, field.type, cmi) ?: return@let
                                        field.set(setting, result)
                                    }
                                } catch (ie: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${ie.message} for ${field.name}")
                                    if (ck.isMandatory) return ApiResult.ERROR(result.resultNotDefinedError)
                                }
                            }
                        }
                        settingList.add(setting)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(result.resultNotDefinedError)
                    }
                } while (cursor.moveToNext())
            }
        }
        return ApiResult.SUCCESS(settingList, result)
    }
}
