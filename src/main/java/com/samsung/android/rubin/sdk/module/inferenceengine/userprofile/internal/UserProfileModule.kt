/*
 * Declares the user profile query contract, where every call returns an ApiResult that holds
 * either the data or a CommonCode. Profile queries can be narrowed by period, by category or by
 * both, and a separate listener reports when the provider's data changes.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.internal

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.PeriodType
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.UserProfile

interface UserProfileModule : UsingUri {
    /**
     * Gives back the registered receiver, so the caller holds the only handle to it.
     */
    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getAllUserProfiles(): ApiResult<List<UserProfile>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getUserProfiles(periodType: PeriodType, category: String): ApiResult<List<UserProfile>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getUserProfiles(periodType: PeriodType): ApiResult<List<UserProfile>, CommonCode>
    @Throws(NoSuchMethodException::class)
    fun getUserProfiles(category: String): ApiResult<List<UserProfile>, CommonCode>
    /**
     * Returns one column, named by projection, as a string for each row instead of whole
     * UserProfile objects.
     */
    fun getUserProfiles(category: String, projection: String): ApiResult<List<String>, CommonCode>
}
