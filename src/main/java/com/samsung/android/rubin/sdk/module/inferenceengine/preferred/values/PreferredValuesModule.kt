/*
 * Declares the contract for querying preferred values and registering a callback, plus a list of
 * classes that implement it. The queries work from no argument, a time, a duration, a TPO context
 * or all conditions, and each wraps its list in an ApiResult with a CommonCode.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.values

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredValue

interface PreferredValuesModule : UsingUri {
    @Throws(NoSuchMethodException::class)
    fun getPreferredValues(): ApiResult<List<PreferredValue>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredValues(time: Long): ApiResult<List<PreferredValue>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredValuesForTimeRange(duration: Long): ApiResult<List<PreferredValue>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getPreferredValuesForTpoContext(
        context: TpoContext
    ): ApiResult<List<PreferredValue>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredValuesForAllConditions(): ApiResult<List<PreferredValue>, CommonCode>
    /**
     * Unlike the queries, this method declares no NoSuchMethodException, and its result carries a
     * BroadcastReceiver instead of values.
     */
    fun registerListener(listener: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}

/**
 * Holds Class objects rather than instances, and it currently lists a single implementation.
 */
val preferredValuesModules = listOf<Class<out PreferredValuesModule>>(
    // add new api version
    V15PreferredValuesModule::class.java
)
