/*
 * Contract for counting preferred content: success carries an Int, errors a
 * GeneralPreferenceResultCode, plus the URIs used.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.count

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode

interface GeneralPreferredContentCount: UsingUri {
    fun count(): ApiResult<Int, GeneralPreferenceResultCode>
}
