package com.samsung.android.rubin.sdk.module.fence.model

/**
 * Context fence status
 *
 * @property key context fence key
 * @property status context fence status
 * @property expirationTime context fence expiration time
 */
data class ContextFenceStatus(
    val key: String,
    val status: Int,
    val expirationTime: Long
) {
    companion object {
        fun fromOriginalModel(model: com.samsung.android.rubin.fence.model.ContextFenceStatus) =
            ContextFenceStatus(model.key, model.status, model.expirationTime)
    }
}
