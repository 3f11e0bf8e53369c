/*
 * Declares how state listeners are registered and unregistered, each call returning an ApiResult
 * with a CommonCode, and lists the implementing classes.
 */
package com.samsung.android.rubin.sdk.module.state.observer

import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode

interface StateObserver {

    fun registerListener(listener: StateListener) : ApiResult<Unit, CommonCode>

    fun unregisterListener(listener: StateListener) : ApiResult<Unit, CommonCode>
}

/**
 * Holds class references, not instances; V15StateObserver is its single entry.
 */
val stateObserverModules: List<Class<out StateObserver>> = listOf(V15StateObserver::class.java)
