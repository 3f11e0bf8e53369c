/*
 * Declares the contract for reading sleep patterns and sleep-time statistics, each call returning
 * an ApiResult that pairs a list with a CommonCode, and inherits a URI list from UsingUri.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeppattern

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepPattern
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepTimeStats

interface SleepPatternModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getSleepPatterns(): ApiResult<List<SleepPattern>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getSleepTimeStats(): ApiResult<List<SleepTimeStats>, CommonCode>
}

/**
 * Holds implementation classes as Class objects rather than instances, with one entry here.
 */
val sleepPatternModules: List<Class<out SleepPatternModule>> = listOf(
    V15SleepPatternModule::class.java
)
