/*
 * Declares the lookup of SFinder categories for a search keyword. Because the interface extends
 * UsingUri, each implementation also exposes the content URIs it works with.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.sfinder

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.model.SFinderCategory
import java.lang.reflect.InvocationTargetException

interface SFinderModule : UsingUri {
    /**
     * The reflection exceptions are declared alongside the unavailable-result case because an
     * implementation may build its result reflectively and let those errors reach the caller.
     */
    @Throws(
        ApiResultNotAvailableException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun getSFinderCategories(keyword: String): ApiResult<SFinderCategory, CommonCode>
}
