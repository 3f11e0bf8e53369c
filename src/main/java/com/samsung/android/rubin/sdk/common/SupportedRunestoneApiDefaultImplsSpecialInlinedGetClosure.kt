/*
 * Supplies the ChinaConditionRepository held in RunestoneSdkSL's module map under its class key,
 * resolving it again on every invocation.
 */
package com.samsung.android.rubin.sdk.common

import com.samsung.android.rubin.sdk.common.condition.ChinaConditionRepository
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

object SupportedRunestoneApiDefaultImplsSpecialInlinedGetClosure : () -> ChinaConditionRepository {
    override fun invoke(): ChinaConditionRepository {
        try {
            return RunestoneSdkSL.moduleMap[ChinaConditionRepository::class.java] as ChinaConditionRepository
        } catch (e: Exception) {
            // A missing (null) or wrongly typed entry fails the non-null cast, and that failure is
            // rethrown with its message, or an empty one.
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
