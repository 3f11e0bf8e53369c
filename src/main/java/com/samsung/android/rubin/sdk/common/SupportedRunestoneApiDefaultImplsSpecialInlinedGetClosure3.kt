/*
 * Supplies the (Context) -> RunestoneStateApi factory stored in RunestoneSdkSL's module map under
 * the Function1 class key, so a caller can build a state API for a Context.
 */
package com.samsung.android.rubin.sdk.common

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.state.RunestoneStateApi
import kotlin.jvm.functions.Function1

object SupportedRunestoneApiDefaultImplsSpecialInlinedGetClosure3 : () -> ((Context) -> RunestoneStateApi) {
    override fun invoke(): (Context) -> RunestoneStateApi {
        // Function types are erased, so the cast checks only that the entry is some Function1.
        // Wrong parameter or result types surface only when the factory is called.
        try {
            // Factories are registered under the raw function type
            return RunestoneSdkSL.moduleMap[Function1::class.java] as (Context) -> RunestoneStateApi
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
