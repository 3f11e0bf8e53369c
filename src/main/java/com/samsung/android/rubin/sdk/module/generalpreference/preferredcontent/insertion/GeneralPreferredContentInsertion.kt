/*
 * Declares the contract for writing preferred-content logs: addLog takes one log, submitLog takes
 * no argument and submitLogBulk takes a list. Each returns an ApiResult carrying a
 * general-preference result code.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.insertion

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model.GeneralPreferredContentLog

interface GeneralPreferredContentInsertion : UsingUri {
    fun addLog(log: GeneralPreferredContentLog): ApiResult<Unit, GeneralPreferenceResultCode>
    fun submitLog(): ApiResult<Unit, GeneralPreferenceResultCode>
    fun submitLogBulk(logs: List<GeneralPreferredContentLog>): ApiResult<Unit, GeneralPreferenceResultCode>
}
