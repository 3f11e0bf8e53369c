/*
 * Declares the contract for deleting preferred content and reporting the outcome as an ApiResult
 * carrying a general-preference result code.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.deletion

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

interface GeneralPreferredContentDeletion : UsingUri {
    /**
     * Takes no arguments, so each implementation decides what gets deleted.
     */
    fun delete(): ApiResult<Unit, GeneralPreferenceResultCode>
}
