/*
 * Queries the rank-gap content URI and turns each cursor row into a RankGap object by reflection.
 * For each declared field, a ContractKey annotation names the column to read. An optional
 * ContractMapper annotation names a converter class, which is built through its no-argument
 * constructor. The value read through the cursor get helper is then written into the field. The
 * context and logger come from the service locator, and the call returns SUCCESS with all rows or
 * ERROR as soon as a row fails.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.rankgap

import android.content.Context
import android.net.Uri
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.contentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.RankGap
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import rubin.persona.contract.PreferredApps

/**
 * @see [PreferredApps.Apps.APP_BY_RANK_GAP_URI]
 */
@RequireRunestone("2.2")
internal class V22RankGapModule : RankGapModule {
    private val ctx: () -> Context by RunestoneSdkSL.inject<Context>()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject<RunestoneLogger>()

    override val uris: List<Uri> = listOf(PreferredApps.Apps.APP_BY_RANK_GAP_URI)

    @Throws(NoSuchMethodException::class)
    override fun getRankGap(): ApiResult<List<RankGap>, CommonCode> {
        // With no projection, selection or sort order, every column and row the provider returns
        // arrives; a null cursor skips parsing and yields SUCCESS with an empty list.
        val cursor = ctx.contentResolver.query(
            PreferredApps.Apps.APP_BY_RANK_GAP_URI, null, null, null, null
        )

        val log = logger()
        // CommonCode itself serves as the result-code provider for both the success and the error
        // outcomes.
        val code: RunestoneApiResultCode<CommonCode> = CommonCode
        val models = arrayListOf<RankGap>()

        val fields = RankGap::class.java.declaredFields
        // getConstructor throws NoSuchMethodException when RankGap has no public no-argument
        // constructor, which is why the method declares it.
        val constructor = RankGap::class.java.getConstructor()

        // use closes the cursor on every exit, including the early error returns inside the loop.
        cursor?.use {
            if (it.isAvailable()) {
                log.d("Cursor count: ${it.count}")
                // cursor for each row
                do {
                    // The current row is read before moveToNext is called, so the row the cursor
                    // already sits on is parsed without a separate move.
                    try {
                        val instance = constructor.newInstance()
                        for (field in fields) {
                            // Lets the reflective set below write the field regardless of its
                            // declared visibility.
                            field.isAccessible = true
                            val contractKey: ContractKey? = field.getAnnotation(ContractKey::class.java)
                            val tempAnnotation = field.getAnnotation(ContractMapper::class.java)
                            // A new mapper is built for each field of each row; fields without
                            // ContractMapper pass a null mapper to the get helper.
                            val mapperClass: Class<*>? = tempAnnotation?.value?.java
                            val mapperClassConstructor = mapperClass?.getConstructor()
                            val mapper: ContractMapperInterface<*, *>? =
                                if (mapperClass != null && mapperClassConstructor != null) {
                                    mapperClassConstructor.newInstance() as ContractMapperInterface<*, *>
                                } else {
                                    null
                                }
                            /* Cursor parsing */
                            try {
                                /* parse query data */
                                contractKey?.key?.let { key ->
                                    val value: Any? = it[key, field.type, mapper]
                                    value?.let {
                                        // A null value leaves the field at its constructor
                                        // default, and fields without ContractKey are never
                                        // written.
                                        field.set(instance, value)
                                    }
                                }
                            } catch (e: IllegalArgumentException) {
                                // Only IllegalArgumentException counts as a field failure: an
                                // optional field is skipped and its row is still added, while a
                                // mandatory one aborts the call. For example, if row two of three
                                // fails a mandatory field, the result is ERROR and row one's
                                // object is discarded.
                                log.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                /* Skip if not mandatory */
                                if (contractKey?.isMandatory == true) {
                                    return ApiResult.ERROR(code.resultNotDefinedError)
                                }
                            }
                        }
                        models.add(instance)
                    } catch (e: Exception) {
                        // Any other exception, such as one from reflection or a mapper, also ends
                        // the call with ERROR instead of skipping the row.
                        log.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }

        return ApiResult.SUCCESS(models, code)
    }
}
