/*
 * Decides whether the modules of an implementer can run on the current device, and whether the
 * service is turned on. isFullySupported and isPartiallySupported apply the same China and Lite
 * gates, then look at which module entries are non-null. isTurnedOn builds a RunestoneStateApi
 * from the service locator's Context and combines the operation mode, the state and the additional
 * state. In device mode it defers to isFeatureSupportDeviceRunestone, which queries a content
 * provider once for each distinct module uri. Implementers supply modules and may override the
 * China and Lite flags.
 */
package com.samsung.android.rubin.sdk.common

import android.content.Context
import com.samsung.android.rubin.sdk.common.condition.ChinaConditionRepository
import com.samsung.android.rubin.sdk.common.condition.RunestoneLiteConditionRepository
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.state.RunestoneStateApi
import com.samsung.android.rubin.sdk.module.state.model.RunestoneOperationMode
import constants.ProviderUris

interface SupportedRunestoneApi {
    /**
     * A null entry counts as an unsupported module; entries implementing UsingUri add their uris
     * to the device-mode check.
     */
    val modules: List<Any?>

    /**
     * Check all of the items for Runestone operation.
     */
    fun isFullySupported(): Boolean {
        if (isChinaDeviceInjector().isChinaDevice() && !isChinaSupported()) {
            RunestoneSdkSL.get<RunestoneLogger>().i("CN device check -> false")
            return false
        }

        if (isRunestoneLiteInjector().isLiteVersion(RunestoneSdkSL.get<Context>().invoke()) && !isRunestoneLiteSupported()) {
            RunestoneSdkSL.get<RunestoneLogger>().i("RunestoneLite check -> false")
            return false
        }

        // Any null module fails this check, while an empty modules list passes it.
        if (isModuleSupportedList.contains(false)) {
            RunestoneSdkSL.get<RunestoneLogger>().i("Module support list check -> false")
            return false
        }

        return true
    }

    /**
     * Check at least one of the items for Runestone operation.
     */
    fun isPartiallySupported(): Boolean {
        if (isChinaDeviceInjector().isChinaDevice() && !isChinaSupported()) return false
        if (isRunestoneLiteInjector().isLiteVersion(RunestoneSdkSL.get<Context>().invoke()) && !isRunestoneLiteSupported()) return false
        // At least one non-null module is required, so an empty list fails here, unlike in
        // isFullySupported. For example, [m, null] is partially but not fully supported.
        if (!isModuleSupportedList.contains(true)) return false
        return true
    }

    /**
     * Both flags default to true, so a gate only blocks when an implementer overrides its flag to
     * false.
     */
    fun isChinaSupported(): Boolean = true

    fun isRunestoneLiteSupported(): Boolean = true

    /**
     * Check which of the modules are available (non-null).
     */
    private val isModuleSupportedList: List<Boolean>
        get() = modules.map { it != null }

    /**
     * Invoking this closure yields a factory from Context to the state API, which isTurnedOn
     * applies at once.
     */
    private val runestoneStateInjector: () -> (Context) -> RunestoneStateApi
        get() = SupportedRunestoneApiDefaultImplsSpecialInlinedGetClosure3

    /**
     * Check China device.
     */
    private val isChinaDeviceInjector: () -> ChinaConditionRepository
        get() = SupportedRunestoneApiDefaultImplsSpecialInlinedGetClosure

    /**
     * Check Lite version
     */
    private val isRunestoneLiteInjector: () -> RunestoneLiteConditionRepository
        get() = SupportedRunestoneApiDefaultImplsSpecialInlinedGetClosure2

    /**
     * Check Runestone Mode (Account Mode or Device Mode)
     */
    fun isTurnedOn(): Boolean {
        val stateApi = runestoneStateInjector().invoke(RunestoneSdkSL.get<Context>().invoke())
        // An operation-mode error maps to UNAVAILABLE, which reaches the else branch below and
        // gives false.
        val currentRunestoneMode = when (val operationMode = stateApi.getRunestoneOperationMode()) {
            is ApiResult.SUCCESS -> operationMode.data
            is ApiResult.ERROR -> RunestoneOperationMode.UNAVAILABLE
        }
        // A state error returns false at once, before the additional state is read.
        val runestoneState = when (val state = stateApi.getRunestoneState()) {
            is ApiResult.SUCCESS -> state.data
            is ApiResult.ERROR -> return false
        }
        return when (val runestoneAdditionalState = stateApi.getRunestoneAdditionalState()) {
            is ApiResult.SUCCESS -> {
                val additionalState = runestoneAdditionalState.data
                // All three conditions must hold. A null additionalState fails the first
                // comparison, so the later property reads only run on a non-null value.
                additionalState?.isAllPermissionsGranted == true && additionalState.isAltUiPermitted == true && when (currentRunestoneMode) {
                    RunestoneOperationMode.ACCOUNT, RunestoneOperationMode.ORIGINAL -> runestoneState.isEnabledInSupportedApps == true
                    RunestoneOperationMode.DEVICE -> isFeatureSupportDeviceRunestone()
                    else -> false
                }
            }
            // A Runestone version without the additional state counts as turned on.
            is ApiResult.ERROR -> runestoneAdditionalState.code == CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION
        }
    }

    /**
     * Check runestone api version supports device runestone for all registered uris.
     * @return
     * true: If all runestone api version supports device runestone for all registered uris.
     * false: Even if one of the api versions does not support device runestone.
     */
    fun isFeatureSupportDeviceRunestone(): Boolean =
        isUriSupportDeviceRunestoneList.all { it }

    /**
     * Check runestone api version supports device runestone for each registered uri.
     * An empty uri counts as supported.
     */
    private val isUriSupportDeviceRunestoneList: List<Boolean>
        get() = modules.flatMap { module ->
            if (module is UsingUri) module.uris else listOf(UsingUri.NOT_USING_URI)
        }.map { it.toString() }.distinct().map { uri ->
            val contextInjector = RunestoneSdkSL.get<Context>()
            // The getter is recomputed on every access, so each call sends fresh provider queries,
            // one for each distinct non-empty uri string.
            if (uri.isNotEmpty()) {
                val bundle = contextInjector.getContentResolver()
                    .call(ProviderUris.PROVIDER_CONTEXT_INTERFACE_URI, "isFeatureSupportDeviceRunestone", uri, null)
                // A null bundle or a missing key falls back to a substring match against the
                // companion list. For example, a uri containing the sleeppattern package name
                // counts as supported.
                if (bundle?.containsKey("feature_support_device_runestone") == true) {
                    bundle.getBoolean("feature_support_device_runestone", false)
                } else {
                    uriSupportDeviceRunestone.any { uri.contains(it) }
                }
            } else {
                true
            }
        }

    companion object {
        /**
         * These package names are the fallback set of uris treated as supporting device mode when
         * the provider gives no answer.
         */
        private val uriSupportDeviceRunestone = listOf(
            "com.samsung.android.rubin.persona.sleeppattern",
            "com.samsung.android.rubin.context.sleepevent"
        )
    }
}
