/*
 * Declares how country apps are read as an ApiResult of CountryApp entries, and lists the
 * implementing classes in countryAppModules, where V25CountryAppModule is the only entry.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.countryapp

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.CountryApp

interface CountryAppModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getCountryApp(): ApiResult<List<CountryApp>, CommonCode>
}

internal val countryAppModules: List<Class<out CountryAppModule>> = listOf(
    V25CountryAppModule::class.java
)
