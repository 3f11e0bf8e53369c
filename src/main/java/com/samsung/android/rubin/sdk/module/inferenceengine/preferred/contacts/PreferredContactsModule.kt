/*
 * Declares the contract for reading preferred-contact inference results: unfiltered, across all
 * conditions, for a TpoContext, for a time range, for one contact id, or for a set of use cases.
 * Each query returns an ApiResult typed by a PreferredContact list and a CommonCode, and is
 * declared as able to throw NoSuchMethodException. Change notification is registered separately
 * and yields a BroadcastReceiver.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts

import android.content.BroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredContact

interface PreferredContactsModule : UsingUri {

    fun registerListener(
        onChange: () -> Unit
    ): ApiResult<BroadcastReceiver, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContacts(): ApiResult<List<PreferredContact>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsForAllConditions(): ApiResult<List<PreferredContact>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredContact>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsForTimeRange(timeRange: Long): ApiResult<List<PreferredContact>, CommonCode>

    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsByContactId(
        contactId: Long
    ): ApiResult<List<PreferredContact>, CommonCode>

    /**
     * Takes the use-case names as a string array.
     */
    @Throws(NoSuchMethodException::class)
    fun getPreferredContactsByRecommendation(
        supportedUseCases: Array<String>
    ): ApiResult<List<PreferredContact>, CommonCode>
}

/**
 * Holds implementing classes rather than instances, and lists only V15PreferredContactsModule.
 */
val preferredContactsModules: List<Class<out PreferredContactsModule>> = listOf(V15PreferredContactsModule::class.java)
