/*
 * Converts fence requests both ways between the SDK model and the com.samsung.android.rubin.fence
 * model, carrying over the key and the context conditions.
 */
@file:JvmName("ContextFenceRequestKt")

package com.samsung.android.rubin.sdk.module.fence.model

fun ContextFenceRequest.toOriginalModel() : com.samsung.android.rubin.fence.ContextFenceRequest {
    val data = this
    return com.samsung.android.rubin.fence.ContextFenceRequest(data.key).apply {
        // The constructor takes only the key, so conditions are appended to the new object's list
        // afterwards.
        this.contextConditions.addAll(data.contextConditions)
    }
}

fun com.samsung.android.rubin.fence.ContextFenceRequest.toSdkModel() : ContextFenceRequest {
    val data = this
    return ContextFenceRequest(
        data.key,
        data.contextConditions
    )
}
