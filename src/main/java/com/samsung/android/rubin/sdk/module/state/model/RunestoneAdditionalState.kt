/*
 * Two optional permission flags, each bound to a contract key and defaulting to null.
 */
package com.samsung.android.rubin.sdk.module.state.model

import com.samsung.android.rubin.sdk.common.ContractKey

data class RunestoneAdditionalState(
    @ContractKey("isAllPermissionsGranted")
    val isAllPermissionsGranted: Boolean? = null,

    @ContractKey("isAltUiPermitted")
    val isAltUiPermitted: Boolean? = null
)
