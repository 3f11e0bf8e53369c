/*
 * Defines the contract for fetching preferred-app data, where each query returns an ApiResult
 * pairing its payload list with a CommonCode result code. Most overloads declare
 * NoSuchMethodException, and the list at the bottom names two implementation classes, the second
 * of which extends the first.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.preferredapp

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.App

interface PreferredAppsModule : UsingUri {

    @Throws(NoSuchMethodException::class)
    fun getApps(): ApiResult<List<App>, CommonCode>

    /**
     * Unlike the other queries, this overload yields plain strings rather than App objects and
     * declares no checked exception.
     */
    fun getApps(category: String): ApiResult<List<String>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getAppsById(id: Long): ApiResult<List<App>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAppsByTpoContext(tpoContext: String): ApiResult<List<App>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAppsAllCondition(): ApiResult<List<App>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAppsByTime(time: Long): ApiResult<List<App>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAppsByPackageName(packageName: String): ApiResult<List<App>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getAppsRecommendation(): ApiResult<List<App>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getMusicAppsRecommendation(): ApiResult<List<App>, CommonCode>
}

/**
 * Holds Class objects, not instances; V24PreferredAppsModule appears after V15PreferredAppsModule,
 * its superclass.
 */
val preferredAppsModules: List<Class<out PreferredAppsModule>> =
    listOf(V15PreferredAppsModule::class.java, V24PreferredAppsModule::class.java)
