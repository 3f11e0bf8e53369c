/*
 * Supplies the RunestoneLiteConditionRepository held in RunestoneSdkSL's module map under its
 * class key, looking it up afresh each time it is invoked.
 */
package com.samsung.android.rubin.sdk.common

import com.samsung.android.rubin.sdk.common.condition.RunestoneLiteConditionRepository
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

object SupportedRunestoneApiDefaultImplsSpecialInlinedGetClosure2 : () -> RunestoneLiteConditionRepository {
    override fun invoke(): RunestoneLiteConditionRepository {
        try {
            // With no entry, the null fails the non-null cast; an entry of another type fails with
            // ClassCastException. Both are caught below and rethrown as NotRegisteredException.
            return RunestoneSdkSL.moduleMap[RunestoneLiteConditionRepository::class.java] as RunestoneLiteConditionRepository
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
