/*
 * Wraps module calls so callers always get an ApiResult. A null module returns the
 * not-supported-version code, SecurityException the not-allowed-package code, and any other
 * exception the not-defined code. The checked wrappers and callModuleApi log the serving module
 * and the called API method, found by scanning the current stack. notifyListener routes a result
 * to onSuccess or onError by its type.
 */
@file:JvmName("HighOrderFunctionsKt")

package com.samsung.android.rubin.sdk.util

import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultListener
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i

internal val preconditionLogger: () -> RunestoneLogger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

// Logs which module serves the call and the public API method that was called
internal fun logCalledModule(module: Any) {
    // Scans the whole stack on every call and takes the first frame containing .Runestone, then
    // any characters, then Api.; for example, com.x.RunestoneFooApi.getBar matches.
    val caller = Thread.currentThread().stackTrace
        .map { element -> element.toString() }
        .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
    if (caller != null) {
        // The .+ before Api. is greedy, and [^kt] rejects a following k or t. In
        // RunestoneFooApi.getBar(RunestoneFooApi.kt:10), this makes the match skip the Api.kt file
        // name and capture getBar(RunestoneFooApi.kt:10).
        val apiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
        preconditionLogger.i("[1.3.35]Called module : ${module::class.simpleName} -> $apiName")
    }
}

internal inline fun <M : Any, R, C> withCheckRunestonePrecondition(
    module: M?,
    code: RunestoneApiResultCode<C>,
    task: (M) -> ApiResult<R, C>
): ApiResult<R, C> {
    if (module == null) {
        return ApiResult.ERROR(code.resultNotSupportedRunestoneVersion)
    }
    return try {
        logCalledModule(module)
        task(module)
    } catch (e: SecurityException) {
        ApiResult.ERROR(code.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
        preconditionLogger.e("Api result not available, ${e.message}")
        ApiResult.ERROR(code.resultNotDefinedError)
    } catch (e: Exception) {
        preconditionLogger.e("Error occurred while using api")
        preconditionLogger.e(e.stackTraceToString())
        ApiResult.ERROR(code.resultNotDefinedError)
    }
}

internal inline fun <M : Any, R> withCheckRunestonePrecondition(
    module: M?,
    task: (M) -> ApiResult<R, CommonCode>
): ApiResult<R, CommonCode> = withCheckRunestonePrecondition(module, CommonCode, task)

@JvmName("withCheckRunestonePreconditionOn")
internal inline fun <M : Any, R, C> M?.withCheckRunestonePrecondition(
    code: RunestoneApiResultCode<C>,
    task: (M) -> ApiResult<R, C>
): ApiResult<R, C> = withCheckRunestonePrecondition(this, code, task)

// The caller handles the module check and the exceptions itself
internal inline fun <R> withCheckRunestonePrecondition(task: () -> R): R = task()

/**
 * Logs the module and runs block with no null check and no exception handling, so failures reach
 * the caller.
 */
internal inline fun <M : Any, R> M.callModuleApi(block: M.() -> R): R {
    logCalledModule(this)
    return block()
}

internal fun <R, C> notifyListener(result: ApiResult<R, C>, listener: ApiResultListener<R, C>) {
    when (result) {
        is ApiResult.SUCCESS -> listener.onSuccess(result)
        is ApiResult.ERROR -> listener.onError(result)
    }
}
