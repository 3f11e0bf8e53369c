package com.samsung.android.rubin.sdk.module.fence.model

import com.samsung.android.rubin.sdk.common.TpoContext

/**
 * Context Fence Request
 *
 * @property key context fence key
 * @property contextConditions context condition list
 */
data class ContextFenceRequest(
    val key: String,
    val contextConditions: ArrayList<String> = arrayListOf()
){
    fun addContextCondition(tpoContext: TpoContext) {
        this.contextConditions.add(tpoContext.toString())
    }

    fun setContextCondition(tpoContexts: Collection<TpoContext>) {
        this.contextConditions.clear()
        this.contextConditions.addAll(tpoContexts.map { it.toString() })
    }
}
