/*
 * Four-level logging contract, resolved at runtime from the service locator.
 */
package com.samsung.android.rubin.sdk.common

interface RunestoneLogger {
    fun d(message: String)
    fun e(message: String)
    fun i(message: String)
    fun w(message: String)
}
