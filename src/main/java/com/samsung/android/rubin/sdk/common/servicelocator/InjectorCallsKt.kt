/*
 * Thin wrappers that take a Context or RunestoneLogger supplier and call straight through on it,
 * giving module code a call form. logError and e do the same thing, as do logDebug and d. The
 * distinct JvmName values keep the two getContentResolver forms from clashing on the JVM.
 */
@file:JvmName("InjectorCallsKt")

package com.samsung.android.rubin.sdk.common.servicelocator

import android.content.ContentResolver
import android.content.Context
import android.os.Looper

import com.samsung.android.rubin.sdk.common.RunestoneLogger

// The call forms of the InjectorKt helpers that the modules use

@JvmName("contentResolverOf")
internal fun (() -> Context).getContentResolver(): ContentResolver = this.contentResolver

@JvmName("contentResolverFor")
internal fun getContentResolver(ctx: () -> Context): ContentResolver = ctx.contentResolver

@JvmName("mainLooperOf")
internal fun (() -> Context).getMainLooper(): Looper = this.mainLooper

internal fun logError(logger: () -> RunestoneLogger, msg: String) = logger.e(msg)
internal fun logDebug(logger: () -> RunestoneLogger, msg: String) = logger.d(msg)

internal fun i(logger: () -> RunestoneLogger, msg: String) = logger.i(msg)
internal fun e(logger: () -> RunestoneLogger, msg: String) = logger.e(msg)
internal fun d(logger: () -> RunestoneLogger, msg: String) = logger.d(msg)
