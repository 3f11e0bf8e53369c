/*
 * Reads Runestone state from a content provider, for version 1.5 and up. getRunestoneStateInternal
 * calls the provider and parses the returned bundle. Operation mode and availability are both
 * derived from that one parse. Nothing is cached, so every state or mode request calls the
 * provider again. Additional state is answered with a version error and left to the subclass.
 */
package com.samsung.android.rubin.sdk.module.state.provider

import android.content.Context
import com.samsung.android.rubin.sdk.RunestoneSDK
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.state.model.RunestoneAdditionalState
import com.samsung.android.rubin.sdk.module.state.model.RunestoneEnableCondition
import com.samsung.android.rubin.sdk.module.state.model.RunestoneOperationMode
import com.samsung.android.rubin.sdk.module.state.model.RunestoneState
import com.samsung.android.rubin.sdk.util.parseBundle
import contract.StateUris

/**
 * Open so V35RunestoneStateModule can reuse every query and replace only the additional-state
 * call.
 */
@RequireRunestone(version = "1.5")
open class V15RunestoneStateModule : RunestoneStateModule {
    /**
     * Held as a function and invoked where a Context is needed, as in isRunestoneAvailable.
     */
    internal val injectContext: () -> Context by RunestoneSdkSL.inject<Context>()
    internal val logger: () -> RunestoneLogger by RunestoneSdkSL.inject<RunestoneLogger>()
    override val uris = listOf(StateUris.uri)

    /**
     * A missing state bundle does not fail here: with a null state both flags become false, so
     * getMode receives (false, false).
     */
    private fun getRunestoneOperationModeInternal(): RunestoneOperationMode {
        val runestoneState = getRunestoneStateInternal()
        // Rubin counts as available only when its current state is exactly OK; any other
        // condition, or a null state, gives false.
        val isRubinAvailable: Boolean = (runestoneState?.currentRubinState == RunestoneEnableCondition.OK)
        val isDeviceRunestoneSupported = runestoneState?.isDeviceRunestoneSupported ?: false
        return RunestoneOperationMode.getMode(isRubinAvailable, isDeviceRunestoneSupported)
    }

    // Queries the state provider and maps the returned bundle onto RunestoneState
    private fun getRunestoneStateInternal(): RunestoneState? {
        return injectContext.getContentResolver().call(
            StateUris.uri,
            "getRubinState",
            null,
            null
        )?.let {
            parseBundle<RunestoneState>(it)
        }
    }

    override fun getAdditionalRunestoneState(): ApiResult<RunestoneAdditionalState, CommonCode> {
        // Version 1.5 has no additional state, so this returns a version error without calling the
        // provider.
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    override fun getRunestoneOperationMode(): ApiResult<RunestoneOperationMode, CommonCode> {
        // Always SUCCESS, even when the provider returned nothing, because the internal call falls
        // back to false flags.
        return ApiResult.SUCCESS(getRunestoneOperationModeInternal(), CommonCode)
    }

    override fun getRunestoneState(): ApiResult<RunestoneState, CommonCode> {
        // A null bundle or a failed parse ends in ApiResultNotAvailableException rather than an
        // ERROR result, so callers must catch it.
        return getRunestoneStateInternal()?.let {
            ApiResult.SUCCESS(it, CommonCode)
        } ?: throw ApiResultNotAvailableException("getRunestoneState")
    }

    override fun isRunestoneAvailable(): ApiResult<Boolean, CommonCode> {
        // The package check runs first and && short-circuits, so the provider is queried only when
        // the package is present. The result is true only when both checks hold.
        return ApiResult.SUCCESS(
            RunestoneSDK.isRunestonePackageAvailable(injectContext())
                && getRunestoneOperationModeInternal() != RunestoneOperationMode.UNAVAILABLE,
            CommonCode
        )
    }
}
