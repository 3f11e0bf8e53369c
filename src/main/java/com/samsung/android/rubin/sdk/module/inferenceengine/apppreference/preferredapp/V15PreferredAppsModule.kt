/*
 * Reads the preferred-apps content provider through the PreferredApps.Apps URIs and turns its rows
 * into App objects or plain strings. Each typed query picks a URI (the base URI, or one with an id
 * or a path segment appended) and asks for the package_name, confidence and is_confident columns.
 * It then hands the cursor to parseApps, which fills App instances by reflection, guided by the
 * ContractKey and ContractMapper annotations. All queries share the context and logger suppliers,
 * which are resolved once from injected closures. The music recommendation call never queries the
 * provider and always returns a runestone-version error.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.preferredapp

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.App
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import rubin.persona.contract.PreferredApps
import java.lang.reflect.Constructor
import java.lang.reflect.Field

@RequireRunestone(version = "1.5")
open class V15PreferredAppsModule : PreferredAppsModule {
    /**
     * The lazy value is a supplier function and not a Context, so every query calls it again
     * through getContentResolver; SYNCHRONIZED makes concurrent first use resolve the closure only
     * once.
     */
    protected val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED, V15PreferredAppsModuleSpecialInlinedInjectClosure)
    protected val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED, V15PreferredAppsModuleSpecialInlinedInjectClosure2)
    override val uris = listOf(PreferredApps.Apps.APPS_URI)

    @Throws(NoSuchMethodException::class)
    override fun getApps(): ApiResult<List<App>, CommonCode> {
        // Selection, selection arguments and sort order are all null, so the whole URI result
        // comes back; a null cursor reaches parseApps and becomes an empty successful list.
        val cursor = ctx.getContentResolver().query(PreferredApps.Apps.APPS_URI, arrayOf(
                "package_name",
                "confidence",
                "is_confident"
        ), null, null, null)
        return parseApps(cursor)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAppsAllCondition(): ApiResult<List<App>, CommonCode> {
        val cursor = ctx.getContentResolver().query(PreferredApps.Apps.APPS_ALL_CONDITIONS_URI, arrayOf(
                "package_name",
                "confidence",
                "is_confident"
        ), null, null, null)
        return parseApps(cursor)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAppsById(id: Long): ApiResult<List<App>, CommonCode> {
        // The id is appended as a numeric last path segment, so id 7 targets APPS_URI followed by
        // /7.
        val cursor = ctx.getContentResolver().query(
                ContentUris.withAppendedId(PreferredApps.Apps.APPS_URI, id), arrayOf(
                "package_name",
                "confidence",
                "is_confident"
        ), null, null, null)
        return parseApps(cursor)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAppsByPackageName(packageName: String): ApiResult<List<App>, CommonCode> {
        // The package name becomes one extra path segment of the package-name URI, not a selection
        // argument.
        val cursor = ctx.getContentResolver().query(
                Uri.withAppendedPath(PreferredApps.Apps.APP_BY_PACKAGE_NAME_URI, packageName), arrayOf(
                "package_name",
                "confidence",
                "is_confident"
        ), null, null, null)
        return parseApps(cursor)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAppsByTime(timeSlot: Long): ApiResult<List<App>, CommonCode> {
        // The time slot is passed the same way as an id, as a numeric segment appended to the
        // time-range URI.
        val cursor = ctx.getContentResolver().query(
                ContentUris.withAppendedId(PreferredApps.Apps.APPS_TIME_RANGE_URI, timeSlot), arrayOf(
                "package_name",
                "confidence",
                "is_confident"
        ), null, null, null)
        return parseApps(cursor)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAppsByTpoContext(tpoContext: String): ApiResult<List<App>, CommonCode> {
        val cursor = ctx.getContentResolver().query(
                Uri.withAppendedPath(PreferredApps.Apps.APPS_TPO_CONTEXT_URI, tpoContext), arrayOf(
                "package_name",
                "confidence",
                "is_confident"
        ), null, null, null)
        return parseApps(cursor)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAppsRecommendation(): ApiResult<List<App>, CommonCode> {
        val cursor = ctx.getContentResolver().query(
                PreferredApps.Apps.APP_BY_RECOMMENDATION_URI, arrayOf(
                "package_name",
                "confidence",
                "is_confident"
        ), null, null, null)
        return parseApps(cursor)
    }

    // Reads every row into an App, filling fields marked with ContractKey by reflection
    @Throws(NoSuchMethodException::class)
    private fun parseApps(cursor: Cursor?): ApiResult<List<App>, CommonCode> {
        val log = logger()
        val code = CommonCode
        val list = arrayListOf<App>()
        // declaredFields includes private fields, which is why each one is made accessible before
        // it is set.
        val fields: Array<Field> = App::class.java.declaredFields
        // App needs a public no-argument constructor; without one this throws
        // NoSuchMethodException before any row is read.
        val constructor: Constructor<App> = App::class.java.getConstructor()

        // use closes the cursor on every path, including the early error returns from inside the
        // loop.
        cursor?.use { data ->
            if (data.isAvailable()) {
                log.d("Cursor count: ${data.count}")
                // The do-while reads the current position before calling moveToNext, so the row
                // the cursor already points at is parsed first.
                do {
                    try {
                        val app = constructor.newInstance()
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapperClass = field.getAnnotation(ContractMapper::class.java)?.value?.java
                            // A new mapper is built for every field of every row; fields without
                            // ContractMapper get null, and data.get receives that null.
                            val mapper = mapperClass?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    val key: String? = contractKey.key
                                    if (key != null) {
                                        val value = data.get(key, field.type, mapper)
                                        // A null value leaves the field as the constructor
                                        // initialised it.
                                        if (value != null) {
                                            field.set(app, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    log.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(app)
                    } catch (e: Exception) {
                        log.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (data.moveToNext())
            }
        }

        return ApiResult.SUCCESS(list, code)
    }

    @Throws(NoSuchMethodException::class)
    override fun getMusicAppsRecommendation(): ApiResult<List<App>, CommonCode> {
        // This version does not support music recommendations, so no query is made.
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    /**
     * Returns the raw string values of one caller-chosen column from the base apps URI instead of
     * App objects.
     */
    override fun getApps(projection: String): ApiResult<List<String>, CommonCode> {
        val cursor = ctx.getContentResolver().query(PreferredApps.Apps.APPS_URI, arrayOf(projection), null, null, null)

        // Unlike parseApps, a null cursor here is an error and not an empty success.
        if (cursor == null) {
            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
        }

        val array = arrayListOf<String>()

        cursor.use { data ->
            if (data.isAvailable()) {
                logger().d("Cursor count: ${data.count}")
                do {
                    try {
                        // A missing column makes getColumnIndexOrThrow throw
                        // IllegalArgumentException, which the catch below turns into an error
                        // result.
                        val column = data.getColumnIndexOrThrow(projection)

                        val result = data.getString(column)

                        array.add(result)
                    } catch (e: Exception) {
                        logger().e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (data.moveToNext())
            }
        }

        // If the cursor had no available rows, the list is still returned as a success, just
        // empty.
        return ApiResult.SUCCESS(array, CommonCode)
    }

}
