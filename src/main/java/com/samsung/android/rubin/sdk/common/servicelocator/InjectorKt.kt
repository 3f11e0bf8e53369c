/*
 * Lets code that holds a provider lambda log or read Context members directly. Every call invokes
 * the provider first, so it uses the instance the provider returns at that moment.
 */
package com.samsung.android.rubin.sdk.common.servicelocator

import android.content.ContentResolver
import android.content.Context
import android.os.Looper

import com.samsung.android.rubin.sdk.common.RunestoneLogger

internal fun (() -> RunestoneLogger).i(msg: String) = this.invoke().i(msg)
internal fun (() -> RunestoneLogger).e(msg: String) = this.invoke().e(msg)
internal fun (() -> RunestoneLogger).d(msg: String) = this.invoke().d(msg)

/**
 * Reads the looper from the Context the provider returns at access time, not from one captured
 * earlier.
 */
internal val (() -> Context).mainLooper: Looper
    get() = this.invoke().mainLooper

internal val (() -> Context).contentResolver: ContentResolver
    get() = this.invoke().contentResolver
