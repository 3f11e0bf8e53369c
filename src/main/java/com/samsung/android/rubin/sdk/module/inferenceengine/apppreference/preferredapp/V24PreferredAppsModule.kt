/*
 * Extends the V15 module with a music-recommendation query that reads content-provider rows into
 * App objects by reflection. Each App field with a ContractKey is filled from that cursor column,
 * converted through its ContractMapper when present. A parsing failure on a mandatory field, or
 * any other exception while building a row, aborts with an error result.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.preferredapp

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.App
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import rubin.persona.contract.PreferredApps

@RequireRunestone(version = "2.4")
internal class V24PreferredAppsModule : V15PreferredAppsModule() {
    /**
     * Lists only the music recommendation URI, replacing the inherited value.
     */
    override val uris = listOf(PreferredApps.Apps.APP_BY_RECOMMENDATION_FOR_MUSIC_URI)

    @Throws(NoSuchMethodException::class)
    override fun getMusicAppsRecommendation():ApiResult<List<App>, CommonCode> {
        // With no selection or sort order, every provider row is read; a null or unavailable
        // cursor yields an empty SUCCESS.
        val cursor = ctx().contentResolver.query(
            PreferredApps.Apps.APP_BY_RECOMMENDATION_FOR_MUSIC_URI,
            arrayOf(
                "package_name",
                "confidence",
                "is_confident"
            ),
            null, null, null)

        val res = logger()
        val result: RunestoneApiResultCode<CommonCode> = CommonCode
        val list = ArrayList<App>()
        val applicationClazz = App::class.java
        val declaredFields = applicationClazz.declaredFields
        // Outside any catch: throws NoSuchMethodException when App lacks a public no-arg
        // constructor.
        val constructor = applicationClazz.getConstructor()

        cursor?.use { c ->
            if (c.isAvailable()) {
                res.d("Cursor count: ${c.count}")
                // The do-while handles the current row before moving, so the cursor must already
                // sit on a row once isAvailable returns true.
                do {
                    try {
                        constructor.newInstance().let { app ->
                            declaredFields.forEach { field ->
                                field.isAccessible = true
                                val contractKey = field.getAnnotation(ContractKey::class.java)
                                val contractMapper = field.getAnnotation(ContractMapper::class.java)
                                // Built anew per field per row; null when the field has no
                                // ContractMapper.
                                val contractMapperInstance = contractMapper?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                try {
                                    // Fields without ContractKey are skipped; a null cursor value
                                    // leaves the field as the constructor set it.
                                    contractKey?.key?.let { key ->
                                        c[key, field.type, contractMapperInstance]?.let { value ->
                                            field.set(app, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    res.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey?.isMandatory == true) {
                                        // This return leaves the whole function, and use still
                                        // closes the cursor because it is inline; non-mandatory
                                        // failures just skip the field.
                                        return ApiResult.ERROR(result.resultNotDefinedError)
                                    }
                                }
                            }
                            list.add(app)
                        }
                    } catch (e: Exception) {
                        res.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(result.resultNotDefinedError)
                    }
                } while (c.moveToNext())
            }
        }

        return ApiResult.SUCCESS(list, result)
    }
}
