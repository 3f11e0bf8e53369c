/*
 * Fetches SFinder categories for a keyword by calling a content provider method, then copies the
 * returned Bundle into an SFinderCategory through reflection. getSFinderCategories delegates to
 * queryCategories and turns a null result into ApiResultNotAvailableException. queryCategories
 * fills each annotated field of a new SFinderCategory, converting a value with a ContractMapper
 * when the field has one. The context and logger are delegated properties injected from
 * RunestoneSdkSL.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.sfinder

import android.content.Context
import android.net.Uri
import android.os.Bundle

import app.provider.SearchRecommendationUris

import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.model.SFinderCategory
import com.samsung.android.rubin.sdk.util.get
import java.lang.reflect.InvocationTargetException

/**
 * SFinderModule v3.0
 */
@RequireRunestone(version = "3.0")
class V30SFinderModule : SFinderModule {
    private val ctx by RunestoneSdkSL.inject<Context>()
    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()

    /**
     * This is the same URI that queryCategories passes to ContentResolver.call.
     */
    override val uris: List<Uri> = listOf(SearchRecommendationUris.searchRecommendationUri)

    @Throws(
        ApiResultNotAvailableException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * A non-null category is wrapped as SUCCESS with CommonCode. A missing provider reply or a
     * failed mandatory field surfaces as the exception, not as a failure result.
     */
    override fun getSFinderCategories(keyword: String): ApiResult<SFinderCategory, CommonCode> {
        queryCategories(keyword)?.let {
            return ApiResult.SUCCESS(it, CommonCode)
        } ?: throw ApiResultNotAvailableException("getSFinderCategories")
    }

    private fun queryCategories(keyword: String): SFinderCategory? {
        val args = Bundle().apply {
            putString("keyword", keyword)
        }
        // ContentResolver.call returns null when the provider gives back no Bundle, and that null
        // becomes the result of queryCategories.
        return ctx.getContentResolver().call(SearchRecommendationUris.searchRecommendationUri, "getSFinderRecommendation", null, args)?.let { result ->
            val category = SFinderCategory::class.java.getConstructor().newInstance()
            // Every declared field is visited, private ones included, so isAccessible is set
            // before any value is written.
            SFinderCategory::class.java.declaredFields.forEach { field ->
                field.isAccessible = true
                val metaKey = field.getAnnotation(ContractKey::class.java)
                val contractMapper = field.getAnnotation(ContractMapper::class.java)
                val contractMapperClz = contractMapper?.value
                // A mapper is created per field only when ContractMapper is present; otherwise
                // null is passed on to the Bundle get helper.
                val cMapper = contractMapperClz?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                try {
                    // Fields without ContractKey are skipped and keep the values the constructor
                    // gave them.
                    metaKey?.key?.let { key ->
                        field.set(
                            category, result.get(key, field.type, field, cMapper)
                        )
                    }
                } catch (e: IllegalArgumentException) {
                    // Only IllegalArgumentException is caught here. An optional field that fails
                    // is logged and keeps its default value, while other reflection errors
                    // propagate.
                    metaKey?.let { key ->
                        logger.e("Bundle parsing error -> ${e.message} for ${field.name}")
                        // A mandatory field that fails to parse invalidates the whole result
                        if (key.isMandatory) {
                            return null
                        }
                    }
                }
            }
            // Reached only when no mandatory field failed to parse.
            category
        }
    }
}
