/*
 * Reads app-group rows from the content provider behind the PreferredApps.Apps URIs and turns each
 * row into an AppGroup by reflection. Both query methods run the same loop. They get a content
 * resolver through the lazily provided context, build an AppGroup with its public no-argument
 * constructor for every cursor row, and fill each ContractKey-annotated field from the column
 * named by that key, optionally converted by the field's ContractMapper. The outcome is SUCCESS
 * with the parsed list, or ERROR with CommonCode.resultNotDefinedError.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.appgroup

import android.content.Context
import android.net.Uri

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.AppGroup
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

import rubin.persona.contract.PreferredApps

@RequireRunestone(version = "2.2")
internal class V22AppGroupModule : AppGroupModule {

    /**
     * Both lazies are synchronized, so each provider object is asked only once even under
     * concurrent first use. What they store is a function, which is called again whenever a
     * context or logger is needed.
     */
    private val ctx: () -> Context by lazy(SYNCHRONIZED, V22AppGroupModuleContextProvider)

    private val logger: () -> RunestoneLogger by lazy(SYNCHRONIZED, V22AppGroupModuleLoggerProvider)

    override val uris: List<Uri> = listOf(PreferredApps.Apps.APP_GROUP_BY_PACKAGE_NAME_URI)

    /**
     * getConstructor throws NoSuchMethodException if AppGroup lacks a public no-argument
     * constructor. It runs after the query but outside the try, so it propagates to the caller
     * instead of becoming an ERROR result.
     */
    @Throws(NoSuchMethodException::class)
    override fun getAppGroup(): ApiResult<List<AppGroup>, CommonCode> {
        // Null projection, selection and sort order request every column of every row. A null
        // cursor skips parsing and yields SUCCESS with an empty list.
        val c = ctx.getContentResolver().query(PreferredApps.Apps.APP_GROUP_URI, null, null, null, null)
        val log = logger()
        val commonCode = CommonCode
        val model = AppGroup::class.java
        val resultList = mutableListOf<AppGroup>()
        val fields = model.declaredFields
        val cons = model.getConstructor()

        // use closes the cursor on every exit, including the early ERROR returns from inside the
        // loop.
        c?.use { cursor ->
            if (!cursor.isAvailable()) {
                return@use
            }

            log.d("Cursor count: ${c.count}")
            // The row the cursor is on after the availability check is parsed before the first
            // moveToNext, so that row counts as the first result.
            do {
                try {
                    val target = cons.newInstance()
                    fields.forEach {
                        it.isAccessible = true
                        val keyAnnotation = it.getAnnotation(ContractKey::class.java)
                        val mapperAnnotation = it.getAnnotation(ContractMapper::class.java)
                        // A fresh mapper is built by its no-argument constructor for each
                        // annotated field of each row. Fields without ContractMapper pass a null
                        // mapper to get.
                        val mapper = mapperAnnotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?

                        keyAnnotation?.run {
                            try {
                                key?.run {
                                    // A null from get also leaves the field untouched rather than
                                    // writing null into it.
                                    cursor.get(this, it.type, mapper)?.run {
                                        it.set(target, this)
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                log.e("Cursor parsing error -> ${e.message} for ${it.name}")
                                // This return leaves the whole function because forEach is
                                // inlined. A failing mandatory field in row three of five discards
                                // the two rows already parsed and yields ERROR. A failing
                                // non-mandatory field just keeps its default, and the row is still
                                // added.
                                if (isMandatory) {
                                    return ApiResult.ERROR(commonCode.resultNotDefinedError)
                                }
                            }
                        }
                    }
                    resultList.add(target)
                } catch (e: Exception) {
                    // Any other failure while building a row ends the whole call with ERROR and no
                    // partial list. Examples are a constructor, mapper or Field.set error.
                    log.e("Uncaught exception occurred while parse cursor : $e")
                    e.printStackTrace()
                    return ApiResult.ERROR(commonCode.resultNotDefinedError)
                }
            } while (cursor.moveToNext())
        }
        return ApiResult.SUCCESS(resultList, commonCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAppGroupByPackageName(packageName: String): ApiResult<List<AppGroup>, CommonCode> {
        // The package name is appended as a path segment of the by-package URI. From here on, the
        // parsing and error rules match getAppGroup step for step.
        val c = ctx.getContentResolver().query(Uri.withAppendedPath(PreferredApps.Apps.APP_GROUP_BY_PACKAGE_NAME_URI, packageName), null, null, null, null)
        val log = logger()
        val commonCode = CommonCode
        val model = AppGroup::class.java
        val resultList = mutableListOf<AppGroup>()
        val fields = model.declaredFields
        val cons = model.getConstructor()

        c?.use { cursor ->
            if (!cursor.isAvailable()) {
                return@use
            }

            log.d("Cursor count: ${c.count}")
            do {
                try {
                    val target = cons.newInstance()
                    fields.forEach {
                        it.isAccessible = true
                        val keyAnnotation = it.getAnnotation(ContractKey::class.java)
                        val mapperAnnotation = it.getAnnotation(ContractMapper::class.java)
                        val mapper = mapperAnnotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?

                        keyAnnotation?.run {
                            try {
                                key?.run {
                                    cursor.get(this, it.type, mapper)?.run {
                                        it.set(target, this)
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                log.e("Cursor parsing error -> ${e.message} for ${it.name}")
                                if (isMandatory) {
                                    return ApiResult.ERROR(commonCode.resultNotDefinedError)
                                }
                            }
                        }
                    }
                    resultList.add(target)
                } catch (e: Exception) {
                    log.e("Uncaught exception occurred while parse cursor : $e")
                    e.printStackTrace()
                    return ApiResult.ERROR(commonCode.resultNotDefinedError)
                }
            } while (cursor.moveToNext())
        }
        return ApiResult.SUCCESS(resultList, commonCode)
    }
}
