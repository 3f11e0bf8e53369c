/*
 * Declares how app groups are read: each call returns an ApiResult that pairs a list of AppGroup
 * with a CommonCode, and UsingUri adds the list of content URIs the module exposes.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.appgroup

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.AppGroup

interface AppGroupModule : UsingUri {

    @Throws(NoSuchMethodException::class)
    fun getAppGroup(): ApiResult<List<AppGroup>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAppGroupByPackageName(packageName: String): ApiResult<List<AppGroup>, CommonCode>
}
