/*
 * Declares how a model's preferred contents are read: implementations report the content URIs they
 * use through UsingUri and return the contents in an ApiResult paired with a general preference
 * result code.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.preference

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model.GeneralPreferredContent

interface GeneralPreferredContentPreference: UsingUri {

    /**
     * Returns the preferred contents of the model.
     */
    @Throws(NoSuchMethodException::class)
    fun preference(): ApiResult<List<GeneralPreferredContent>, GeneralPreferenceResultCode>
}
