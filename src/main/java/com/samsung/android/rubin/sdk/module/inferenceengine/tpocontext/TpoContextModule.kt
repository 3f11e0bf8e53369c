/*
 * Declares the contract for reaching TPO context data: registering a listener, querying snapshots
 * or history, and parsing a snapshot carried in an Intent. Every operation reports through
 * ApiResult paired with a CommonCode, and the interface also inherits UsingUri.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import android.content.BroadcastReceiver
import android.content.Intent
import com.samsung.android.rubin.sdk.common.TpoCategory
import com.samsung.android.rubin.sdk.common.TpoSubCategory
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.model.TpoContextEvent
import java.lang.reflect.InvocationTargetException

interface TpoContextModule : UsingUri {

    /**
     * On success the result holds the BroadcastReceiver, and the editor callback receives one
     * TpoContextEvent together with a list of events.
     */
    fun registerListener(
        editor: (TpoContextEvent, List<TpoContextEvent>) -> Unit
    ): ApiResult<BroadcastReceiver, CommonCode>

    /**
     * Both filters default to null, so Kotlin callers may omit either one or both.
     */
    @Throws(NoSuchMethodException::class)
    fun getTpoContextSnapshots(
        category: TpoCategory? = null,
        subCategory: TpoSubCategory? = null
    ): ApiResult<List<TpoContextEvent>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getTpoContextHistory(
        category: TpoCategory? = null,
        subCategory: TpoSubCategory? = null
    ): ApiResult<List<TpoContextEvent>, CommonCode>

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun parseTpoSnapshot(intent: Intent?): ApiResult<List<TpoContextEvent>, CommonCode>

}
